/*
 * Holds one set of capture options. The generateAc and gpo hex strings are turned into ints by
 * parseHexValues, and an empty string gives 0, which CaptureConfig treats as not requested.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

class CaptureOptions {
	@SerializedName("generateAc")
	protected String mGenerateAc = "";
	@SerializedName("gpo")
	protected String mGpo = "";
	protected int generateAcValue;
	protected int gpoValue;

	protected final void parseHexValues() {
		if(this.mGenerateAc.length() != 0) {
			// Base 16, so "80" gives 128.
			this.generateAcValue = Integer.parseInt(this.mGenerateAc, 16);
		} else {
			this.generateAcValue = 0;
		}

		if(this.mGpo.length() != 0) {
			this.gpoValue = Integer.parseInt(this.mGpo, 16);
		} else {
			this.gpoValue = 0;
		}

	}

	public String toString() {
		StringBuffer sb = new StringBuffer("");
		// The raw string is printed only when its parsed value is non-zero, so "00" also shows as
		// not requested.
		String token = "GenerateAc: " + (this.generateAcValue != 0?this.mGenerateAc:"!Requested");
		sb.append(token);
		token = "";
		token = token + (this.gpoValue != 0?this.mGpo:"!Requested");
		sb.append(token);
		return sb.toString();
	}
}
