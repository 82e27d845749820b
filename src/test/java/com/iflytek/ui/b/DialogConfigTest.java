package com.iflytek.ui.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iflytek.msc.msp.MSPUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogConfigTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		System.clearProperty(MSPUser.DOWNLOAD_DIR);
		com.iflytek.speech.b_2.a(null);
	}

	/** 4字节长度（低字节在前）+ JSON + 其后各段（每段同样带4字节长度）。 */
	private static byte[] config(String json, byte[]... frames) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] text = json.getBytes("utf-8");
		out.write(length(text.length));
		out.write(text);
		for (byte[] frame : frames) {
			out.write(length(frame.length));
			out.write(frame);
		}
		return out.toByteArray();
	}

	private static byte[] length(int n) {
		return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
	}

	private File configFile() {
		return new File(com.iflytek.msc.a.b_2.a(context) + "config.json");
	}

	@Test
	public void configFileIsParsedIntoVersionLinksTipsAndAnimation() throws Exception {
		Files.write(configFile().toPath(), config("{\"version\":\"2.1\","
				+ "\"adlinks\":[{\"link\":\"http://ad.test/p/x.html\"},{\"link\":\"http://ad.test/p/y.html\"}],"
				+ "\"lstexts\":[{\"text\":\"说吧\"},{\"text\":\"请讲\"}],"
				+ "\"animation\":{\"link\":\"http://ad.test/anim/wave.ani\"}}",
				new byte[] { 1, 2, 3 }, new byte[] { 4, 5 }));

		b_2 config = new a_2(context, "appid=t1").b();
		assertEquals("2.1", config.a());
		assertArrayEquals(new String[] { "说吧", "请讲" }, config.a(0));
		assertTrue(Arrays.asList("http://ad.test/p/x.html", "http://ad.test/p/y.html").contains(config.d()));
		assertTrue(config.c());
		c_2 animation = config.b();
		assertTrue(animation.d());
		assertEquals(com.iflytek.msc.a.b_2.a(context) + "wave.ani", animation.e());

		// 播放时帧向前走，暂停后停住
		com.iflytek.ui.a.a_2 first = animation.c();
		animation.a();
		for (int i = 0; i < 40 && animation.c() == first; i++) {
			Thread.sleep(50);
		}
		assertNotSame(first, animation.c());
		animation.b();
		com.iflytek.ui.a.a_2 paused = animation.c();
		Thread.sleep(300);
		assertSame(paused, animation.c());

		// 设了 url= 时链接和动画移到该地址下
		com.iflytek.speech.b_2.a("appid=t1,url=http://mirror.test/");
		assertTrue(config.d().startsWith("http://mirror.test/p/"));
		assertEquals("http://mirror.test/wave.ani", animation.e());
	}

	@Test
	public void defaultsWhenThereIsNoConfigOrItIsBroken() throws Exception {
		configFile().delete();
		b_2 none = new a_2(context, "appid=t2").b();
		assertEquals("0.0", none.a());
		assertArrayEquals(com.iflytek.resource.a_2.d(1), none.a(1));
		assertEquals(com.iflytek.resource.a_2.c(0), none.d());
		assertFalse(none.c());
		assertNull(none.b());

		// 空的提示语和链接列表按无配置处理
		b_2 empty = new b_2(config("{\"version\":\"1.5\",\"adlinks\":[],\"lstexts\":[]}"));
		assertEquals("1.5", empty.a());
		assertArrayEquals(com.iflytek.resource.a_2.d(0), empty.a(0));
		assertEquals(com.iflytek.resource.a_2.c(0), empty.d());

		byte[] tooLong = config("{\"version\":\"3.0\"}");
		tooLong[0] = 100;
		for (byte[] broken : new byte[][] { tooLong, config("{\"version\":"), config("{\"links\":[]}"),
				new byte[] { 1, 2 } }) {
			Files.write(configFile().toPath(), broken);
			assertEquals("0.0", new a_2(context, "appid=t2").b().a());
		}
	}

	@Test
	public void downloadReplacesConfigOnlyWhenVersionDiffers() throws Exception {
		File server = new File(context.getCacheDir(), "download");
		server.mkdirs();
		System.setProperty(MSPUser.DOWNLOAD_DIR, server.getPath());
		File download = new File(server, "config");
		configFile().delete();
		byte[] v1 = config("{\"version\":\"1.0\",\"lstexts\":[{\"text\":\"一\"}]}");
		Files.write(download.toPath(), v1);

		a_2 first = new a_2(context, "appid=t3");
		assertEquals("0.0", first.b().a());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0", first.b().a());
		assertArrayEquals(v1, Files.readAllBytes(configFile().toPath()));

		Files.write(download.toPath(), config("{\"version\":\"1.0\",\"lstexts\":[{\"text\":\"二\"}]}"));
		a_2 same = new a_2(context, "appid=t3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("一", same.b().a(0)[0]);
		assertArrayEquals(v1, Files.readAllBytes(configFile().toPath()));

		byte[] v2 = config("{\"version\":\"2.0\",\"lstexts\":[{\"text\":\"三\"}]}");
		Files.write(download.toPath(), v2);
		a_2 newer = new a_2(context, "appid=t3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("三", newer.b().a(0)[0]);
		assertArrayEquals(v2, Files.readAllBytes(configFile().toPath()));

		// 全局实例只建一次
		assertSame(a_2.a(context, "appid=t3"), a_2.a());
		assertSame(a_2.a(), a_2.a(context, "appid=other"));
	}
}
