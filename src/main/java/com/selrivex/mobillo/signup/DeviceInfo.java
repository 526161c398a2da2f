/*
 * Holds five device settings (source, sample rate, frame rate, buffer size and an echo-canceller
 * flag) that Gson reads and writes by the names given in @SerializedName. Every field is marked
 * @Expose, so all five are kept even when Gson is set to exclude unexposed fields. Values can be
 * set through the constructor, plain setters, or chained with* calls. Sample rate is stored as
 * text and only turned into a number when read, so callers should check isToSetSampleRate before
 * calling getSamplerate.
 */
package com.selrivex.mobillo.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DeviceInfo {

	@SerializedName("source")
	@Expose
	private String source;
	@SerializedName("samplerate")
	@Expose
	private String samplerate;
	@SerializedName("framerate")
	@Expose
	private String framerate;
	@SerializedName("buffer")
	@Expose
	private String buffer;
	@SerializedName("echoCanceller")
	@Expose
	private boolean echoCanceller;

	public DeviceInfo(String source, String samplerate, String framerate,
			String buffer, boolean echoCanceller) {
		super();
		this.source = source;
		this.samplerate = samplerate;
		this.framerate = framerate;
		this.buffer = buffer;
		this.echoCanceller = echoCanceller;
	}

	/**
	 * The no-argument constructor lets Gson build an instance before filling the fields from JSON.
	 */
	public DeviceInfo() {
	}

	/**
	 * 
	 * @return The source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * 
	 * @param source
	 *            The source
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Each with* method sets its field and returns this, so calls can be chained, e.g. new
	 * DeviceInfo().withSource(s).withBuffer(b).
	 */
	public DeviceInfo withSource(String source) {
		this.source = source;
		return this;
	}

	/**
	 * 
	 * @return The samplerate
	 */
	public Long getSamplerate() {
		// Long.parseLong throws NumberFormatException when the stored text is null, empty or not a
		// whole number; for example, "48000" gives 48000L.
		return Long.parseLong(samplerate);
	}

	/**
	 * 
	 * @param samplerate
	 *            The samplerate
	 */
	public void setSamplerate(String samplerate) {
		this.samplerate = samplerate;
	}

	public DeviceInfo withSamplerate(String samplerate) {
		this.samplerate = samplerate;
		return this;
	}

	/**
	 * 
	 * @return The framerate
	 */
	public String getFramerate() {
		return framerate;
	}

	/**
	 * 
	 * @param framerate
	 *            The framerate
	 */
	public void setFramerate(String framerate) {
		this.framerate = framerate;
	}

	public DeviceInfo withFramerate(String framerate) {
		this.framerate = framerate;
		return this;
	}

	/**
	 * 
	 * @return The buffer
	 */
	public String getBuffer() {
		return buffer;
	}

	/**
	 * 
	 * @param buffer
	 *            The buffer
	 */
	public void setBuffer(String buffer) {
		this.buffer = buffer;
	}

	public DeviceInfo withBuffer(String buffer) {
		this.buffer = buffer;
		return this;
	}

	/**
	 * 
	 * @return The echoCanceller
	 */
	public boolean isEchoCanceller() {
		return echoCanceller;
	}

	/**
	 * 
	 * @param echoCanceller
	 *            The echoCanceller
	 */
	public void setEchoCanceller(boolean echoCanceller) {
		this.echoCanceller = echoCanceller;
	}

	public DeviceInfo withEchoCanceller(boolean echoCanceller) {
		this.echoCanceller = echoCanceller;
		return this;
	}

	public boolean isToSetSampleRate() {
		// Checks for null first so equalsIgnoreCase is never called on a null value; null and ""
		// both count as no sample rate set.
		if (samplerate == null || samplerate.equalsIgnoreCase("")) {
			return false;
		}
		return true;

	}

	@Override
	public String toString() {
		// The dashed separators are added as unnamed values between fields, so each field appears
		// on its own line in log output.
		return new ToStringBuilder(this)
		.append("\n ------------------------------ \n--------------------------- \n")
		.append("source", source)
		.append("\n ------------------------------ \n--------------------------- \n")
				.append("samplerate", samplerate)
				.append("\n ------------------------------ \n--------------------------- \n")
				.append("framerate", framerate)
				.append("\n ------------------------------ \n--------------------------- \n")
				.append("buffer", buffer)
				.append("\n ------------------------------ \n--------------------------- \n")
				.append("echoCanceller", echoCanceller).toString();
	}

}
