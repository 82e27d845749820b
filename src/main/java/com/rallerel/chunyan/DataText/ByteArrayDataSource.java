/*
 * Wraps an in-memory byte array as a read-only javax.activation DataSource, the form a mail body
 * or attachment can be built from; with no content type given it reports application/octet-stream.
 */
package com.rallerel.chunyan.DataText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayDataSource implements javax.activation.DataSource {
    final MailSender owner;
    private byte[] bytes;
    private String contentType;

    public ByteArrayDataSource(MailSender mailSender, byte data[], String type) {
        owner = mailSender;
        bytes = data;
        contentType = type;
    }

    @Override
    public String getContentType() {
        return contentType != null ? contentType : "application/octet-stream";
    }

    @Override
    public InputStream getInputStream() {
        // Each call returns a new stream at the start of the same array, so the data can be read
        // more than once; writing is refused with an IOException.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public String getName() {
        return "ByteArrayDataSource";
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("Not Supported");
    }
}
