/*
 * Sends plain-text UTF-8 mail over authenticated SMTP through JavaMail. The constructor copies the
 * system properties into the session settings and registers this object as the Authenticator, so
 * each send answers the login prompt with the stored user and password.
 */
package com.rallerel.chunyan.DataText;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用邮箱帐号通过SMTP发送纯文本邮件。
 * SMTP服务器(主机、端口、TLS)取自系统属性中JavaMail的mail.smtp.*设置。
 */
public class MailSender extends Authenticator {
	private String user;
	private String password;
	private Session session;

	public MailSender(String user, String password) {
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.putAll(System.getProperties());// mail.smtp.host、mail.smtp.port、mail.smtp.starttls.enable等
		// These two settings override whatever the system properties held, so authentication is
		// always requested.
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.auth", "true");
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * 发送邮件
	 * @param subject 主题
	 * @param body 正文
	 * @param sender 发件人
	 * @param recipients 收件人，多个时用逗号隔开
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setSender(new InternetAddress(sender));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject, "UTF-8");
		// The body becomes UTF-8 bytes here, matching the charset declared in the content type.
		message.setDataHandler(new DataHandler(new ByteArrayDataSource(this, body.getBytes("UTF-8"), "text/plain; charset=UTF-8")));
		// InternetAddress.parse splits a comma-separated list and throws AddressException on
		// malformed input, which propagates to the caller.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		Transport.send(message);
	}
}
