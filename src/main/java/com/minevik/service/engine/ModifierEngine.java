package com.minevik.service.engine;

import android.content.Context;
import android.text.TextUtils;

import com.minevik.LTModifierApplication;
import com.minevik.util.RootUtil;
import com.minevik.jni.LTModifierJni;
import com.minevik.jni.LTScanResult;
import com.minevik.jni.SearchData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton around the native modifier. It installs the helper binary, starts the server, targets
 * one process and caches the latest search per process.
 */
public class ModifierEngine {
	
	private ModifierEngine() {}
	
	private static ModifierEngine instance ;
	
	private static Context appContext ;
	
	private static final String TAG = ModifierEngine.class.getName() ;
	
	
	/**
	 * Recreated by every startServer. Until then, cacheResult drops entries and getResults returns
	 * null.
	 */
	private static Map<String, SearchData> searchResults ;
	
	/**
	 * The context is stored only when the instance is first created; later arguments are ignored.
	 */
	public static ModifierEngine getInstance(Context context) {
		if(instance == null) {
			synchronized (ModifierEngine.class) {
				if(instance == null){
					instance = new ModifierEngine();
					appContext = context ;
				}
			}
		}
		return instance ;
	}
	
	public static ModifierEngine getInstance() {
		if(instance == null) {
			synchronized (ModifierEngine.class) {
				if(instance == null){
					instance = new ModifierEngine();
					appContext = LTModifierApplication.getAppContext() ;
				}
			}
		}
		return instance ;
	}
	
	private LTModifierJni jni ;
	
	private String targetProcess ;
	
	private int lastSearchValue ;
	
	public void prepare() {
		ensureBinaryInstalled();
	}
	
	public void startServer() {
		if(jni == null) {
			jni = new LTModifierJni();
		}
		// The native side gets root as 1 or 0.
		int hasRoot = RootUtil.hasRoot() ? 1 : 0 ;
		jni.initServer(hasRoot);
		
		// Calling startServer again discards all cached results.
		searchResults = new HashMap<String, SearchData>();
	}
	
	public void attachProcess(String process) {
		// A null or empty name keeps the current target.
		if(TextUtils.isEmpty(process)) {
			return ;
		}
		if(jni == null) {
			jni = new LTModifierJni();
		}
		this.targetProcess = process ;
		jni.initWork(process);
	}
	
	public String getTarget() {
		return targetProcess ;
	}
	
	/**
	 * search, searchLast and modify need jni, which is created by startServer or attachProcess;
	 * before that they throw NullPointerException.
	 */
	public LTScanResult search(int value) {
		return jni.searchValue(targetProcess, value);
	}
	
	public LTScanResult searchLast(int value) {
		return jni.searchValueByLast(targetProcess, value);
	}
	
	public int modify(int offset, int value) {
		return jni.modifyValue(targetProcess, offset, value);
	}
	
	private void ensureBinaryInstalled() {
		try {
			String path = "/data/data/com.lizimodifier/ppxgqexc" ;
			File file = new File(path) ;
			// Copied only once. An existing file is left as it is, even if the asset changes.
			if(!file.exists()) {
				//assets下
				copyAssetTo(path);
				file.setExecutable(true);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void copyAssetTo(String path)  throws IOException {
		OutputStream output = new FileOutputStream(path);
		InputStream input = appContext.getAssets().open("ppxgqexc");
		// Copies in 1 KB chunks until read returns -1.
		byte[] buffer = new byte[1024] ;
		try {
			int len = input.read(buffer) ;
			while(len > 0) {
				output.write(buffer, 0, len);
				len = input.read(buffer) ;
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void cacheResult(SearchData searchData) {
		if(searchResults != null) {
			// One entry per target process. The key is null if no process was attached.
			searchResults.put(targetProcess, searchData);
		}
	}
	
	public Map<String, SearchData> getResults() {
		return searchResults ;
	}
	
	
	public void setLastSearchValue(int value) {
		this.lastSearchValue = value ;
	}
	
	public int getLastSearchValue() {
		return lastSearchValue ;
	}
}
