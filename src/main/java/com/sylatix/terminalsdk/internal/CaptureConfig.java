/*
 * Holds capture settings read by Gson: a list of hex tag strings, and separate command and
 * response options that each carry optional hex generateAc and gpo values. Call parseCaptureTags
 * after deserialisation and before reading any getter. It converts the tags to integers and makes
 * both option objects parse their hex strings, and the requested checks and numeric getters read
 * the values set there.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CaptureConfig {
	@SerializedName("captureTags")
	private String[] mTags = new String[0];
	@SerializedName("captureCommand")
	private CaptureOptions mCommandsToCapture = new CaptureOptions();
	@SerializedName("captureResponse")
	private CaptureOptions mResponsesToCapture = new CaptureOptions();
	/**
	 * Null until parseCaptureTags fills it. The null check there parses the tags only once, while
	 * the option values are parsed again on every call.
	 */
	private List<Integer> intTags;

	public final boolean isResponseGenerateAcRequested() {
		// A value of 0 means not requested, and an empty string also parses to 0.
		return this.mResponsesToCapture.generateAcValue != 0;
	}

	public final boolean isCommandGpoRequested() {
		return this.mCommandsToCapture.gpoValue != 0;
	}

	public final int getResponseGenerateAc() {
		return this.mResponsesToCapture.generateAcValue;
	}

	public final boolean isCommandGenerateAcRequested() {
		return this.mCommandsToCapture.generateAcValue != 0;
	}

	public final int getCommandGenerateAc() {
		return this.mCommandsToCapture.generateAcValue;
	}

	protected void parseCaptureTags() {
		if(intTags == null) {
			intTags = new ArrayList<>();
			for (String tagStr : mTags) {
				// Each tag is read in base 16, so "9F02" becomes 40706. A non-hex string throws
				// NumberFormatException and leaves intTags partly filled, and later calls will not
				// retry it.
				int tag = Integer.parseInt(tagStr, 16);
				intTags.add(tag);
			}
		}

		this.mCommandsToCapture.parseHexValues();
		this.mResponsesToCapture.parseHexValues();
	}

	public final int getCommandGpo() {
		return this.mCommandsToCapture.gpoValue;
	}

	public final boolean isResponseGpoRequested() {
		return this.mResponsesToCapture.gpoValue != 0;
	}

	public final int getResponseGpo() {
		return this.mResponsesToCapture.gpoValue;
	}

	public final List<Integer> getIntTags() {
		return this.intTags;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Tags to be captured: ");

		for (String tag : this.mTags) {
			sb.append(tag + ", ");
		}

		sb.append("\nInt Tags to be captured: ");

		if (this.intTags != null) {
			for (Integer intTag : this.intTags) {
				sb.append(intTag + ", ");
			}
		}

		sb.append(this.mCommandsToCapture.toString());
		sb.append(this.mResponsesToCapture.toString());
		return sb.toString();
	}
}
