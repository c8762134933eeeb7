// Stand-in for the outside com.android.encoder.BASE64Decoder library class: a working Base64 decoder.
package com.android.encoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	/** White space (line breaks) is skipped; any other character outside Base64 is reported as IOException. */
	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
