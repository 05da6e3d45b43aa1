/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back on
 * close or finalization. Each write grows the buffer by borrowing a larger pooled array.
 */
package com.http.volley.toolbox;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	private final ByteArrayPool pool;

	public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
		this.pool = pool;
		buf = pool.getBuf(Math.max(size, 256));
	}

	@Override
	public void close() throws IOException {
		pool.returnBuf(buf);
		buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBuf(buf);
	}

	private void ensureCapacity(int pos) {
        int count=pos;
		if (this.count + count > buf.length) {
			// Borrows twice the needed size: 300 bytes held plus 100 written asks for 800. The old
			// array goes back to the pool after its bytes are copied.
			byte[] buff = pool.getBuf(((this.count + count) * 2));
			System.arraycopy(buf, 0, buff, 0, this.count);
			pool.returnBuf(buf);
			buf = buff;
		}
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}
}
