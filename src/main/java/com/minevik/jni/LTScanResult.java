package com.minevik.jni;

/**
 * Result of a native search: the total hit count plus retcount stored values.
 */
public class LTScanResult {
	
	
	public LTScanResult() { }
	
	/**
	 * Copies the first count entries. values must hold at least count items or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LTScanResult(int total, int count, int[] values) {
		this.total = total;
		this.retcount = count;
		this.value = new int[retcount];
		for(int i = 0 ; i < retcount ; i++) {
			this.value[i] = values[i];
		}
	}
	
	private int total ;
	private int retcount ;
	private int[] value ;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRetCount() {
		return retcount;
	}

	public int[] getValues() {
		return value;
	}

	@Override
	public String toString() {
		return "total:" + total + " retcount:" + retcount + " value:" + value ;
	}
	

}
