package com.minevik.jni;

/**
 * Result of a native search: the total hit count plus retCount stored values.
 */
public class LTScanResult {
	
	
	public LTScanResult() { }
	
	/**
	 * Copies the first count entries. values must hold at least count items or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LTScanResult(int total, int count, int[] values) {
		this.total = total;
		this.retCount = count;
		this.values = new int[retCount];
		for(int i = 0 ; i < retCount ; i++) {
			this.values[i] = values[i];
		}
	}
	
	private int total ;
	private int retCount ;
	private int[] values ;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRetCount() {
		return retCount;
	}

	public int[] getValues() {
		return values;
	}

	@Override
	public String toString() {
		return "total:" + total + " retcount:" + retCount + " value:" + values ;
	}
	

}
