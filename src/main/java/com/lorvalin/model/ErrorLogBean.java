/*
 * Error record built entirely from constructor arguments, apart from the device fields gathered by
 * BaseDeviceLogBean, so prepare does nothing. Both line formats are the same key=value list ending
 * in the error text.
 */
package com.lorvalin.model;

public class ErrorLogBean extends BaseLogBean {

	private String productId = "3001";
	private String time;
	private String model;
	/**
	 * Byte fields are written by StringBuilder as decimal numbers, e.g. a root of 1 appears as
	 * root=1.
	 */
	private byte root;
	private String rom;
	private String net;
	private String channel;
	private String version;
	private String imei;
	private String error;
	private byte type;
	private byte sourceType;
	private int errorChainNum;
	/**
	 * Private and never reassigned in this class, so every record writes debug=2.
	 */
	private static int debug = 2;

    public ErrorLogBean(String time, String model, byte root, String rom,
            String net, String channel, String version, String imei,
            int errorChainNum, String error, byte type, byte sourceType) {
        // Each string argument except channel is replaced by an empty string when null.
        this.time = time;
        if (this.time == null) {
            this.time = "";
        }
        this.model = model;
        if (this.model == null) {
            this.model = "";
        }
        this.rom = rom;
        if (this.rom == null) {
            this.rom = "";
        }
        this.root = root;
        this.net = net;
        if (this.net == null) {
            this.net = "";
        }
        this.version = version;
        if (this.version == null) {
            this.version = "";
        }
        this.imei = imei;
        if (this.imei == null) {
            this.imei = "";
        }
        this.error = error;
        if (this.error == null) {
            this.error = "";
        }
        this.channel = channel;
        this.type = type;
        this.errorChainNum = errorChainNum;
        this.sourceType = sourceType;
    }

    @Override
    public StringBuilder toDelimitedString() {
        StringBuilder line = new StringBuilder();
        // Already in key=value form, which is why toQueryString returns this same builder.
        line.append("productid=").append(productId).append("`")
                .append("time=").append(time).append("`")
                .append("model=").append(model).append("`")
                .append("root=").append(root).append("`")
                .append("rom=").append(rom).append("`")
                .append("net=").append(net).append("`")
                .append("ch=").append(channel).append("`")
                .append("version=").append(version).append("`")
                .append("imei=").append(imei).append("`")
                .append("erroChainNum=").append(errorChainNum).append("`")
                .append("type=").append(type).append("`")
                .append("sourceType=").append(sourceType).append("`")
                .append("debug=").append(debug).append("`")
                .append("error=").append(error).append("`");
        return line;
    }

    @Override
    public void prepare() {
    }

	@Override
	public StringBuilder toQueryString() {
		return toDelimitedString();
	}
}
