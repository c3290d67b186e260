package com.dorrerio.project.netutils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a request body and reports how many bytes of it have been written so far.
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// The count starts at 0 on each writeTo, so a body written again reports from the start.
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred;

			// Overridden so a chunk is counted once; FilterOutputStream would otherwise write the
			// array byte by byte.
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				// The listener gets the running total, not the chunk size, on the writing thread.
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred);
			}
		});
	}

	public interface ProgressListener {
		void transferred(long transferedBytes);
	}
}
