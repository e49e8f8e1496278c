package com.minevik.jni;

/**
 * Pairs a searched value with its result. ModifierEngine caches one per target process.
 */
public class SearchData {
	
	public SearchData() { }
	
	public SearchData(int value, LTScanResult result) {
		this.value = value ;
		this.result = result ;
	}
	
	private int value ;
	
	private LTScanResult result ;
	
	public LTScanResult getResult() {
		return result;
	}
	
	@Override
	public String toString() {
		// Needs a non-null result.
		return "LTSearchData value:"+value+" mResult:" + result.toString();
	}
}
