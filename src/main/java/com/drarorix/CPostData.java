/*
 * Collects timestamped key/value records in an in-memory dom4j XML document and sends the whole
 * document as an HTTP POST body from a background thread. The constructor reloads a document saved
 * by an earlier failed send from tmppostlog.xml in the given directory and then deletes that file.
 * If there is no such file, it starts a fresh document whose root holds device, game and version
 * info. postData appends a data element, but while mbDocumentLock is set it parks the record in
 * mtmpListData. The next postData or flush moves parked records into the document in arrival
 * order. After a successful flush the document is replaced by a fresh one; after a failed flush it
 * is kept and written back to the temp file. postXMLFileData is a separate path: it reads an XML
 * file from the same directory, adds the common info and posts it to the second URL.
 */
package com.drarorix;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CPostData {
	public static String KEY_SYSTEM = "system";
	public static String KEY_AD = "ad";
	
	public static String KEY_AD_ALIPAY = "ad";
	public static String KEY_AD_NDPAY = "ad";
	
	// Resolves every external entity to empty content so parsed files cannot pull in outside resources
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	/**
	 * Target of flush; stays null when the string was null or malformed, and then flush does
	 * nothing.
	 */
	private URL mUrl = null;
	/**
	 * Target of postXMLFileData; null disables that method in the same way.
	 */
	private URL mUrlFile = null;
	/**
	 * Directory for the temp file and for files given to postXMLFileData; null means nothing is
	 * saved to or read from disk.
	 */
	private String mFilePath = null;
	private String mAndroidID = null;
	private String mGameName = null;
	private String mVersionName = null;
	/**
	 * Root "rootelements" holds one forpostserver child followed by data elements.
	 */
	private Document mDocument = null;
	private Thread mFlushThread = null;
	/**
	 * Set on the calling thread and cleared as the last step of the flush thread, so a flush
	 * requested while one is running is dropped rather than queued.
	 */
	private boolean mbFlushThreadActive = false;
	/**
	 * True while postData writes the document or while a flush thread owns it from taking the
	 * document until after the send; volatile so the flush thread's polling loop sees it cleared.
	 */
	private volatile boolean mbDocumentLock = false;
	
	private Thread mPostXMLFileThread = null;
	private boolean mbPostXMLFileActivite = false;
	/**
	 * Becomes a full path in the constructor.
	 */
	private String TMP_LOGFILE = "tmppostlog.xml";
	public String mXMLFilePath = null;
	
	public CPostData(String filepath, String surl, String surl_file, String androidid, String gamename, String versionName) {
		if(filepath != null) {
			mFilePath = filepath;
		}
		// With a null directory this gives "null/tmppostlog.xml"; the file is only opened when
		// mFilePath is set.
		TMP_LOGFILE = mFilePath + "/" + TMP_LOGFILE;
		mAndroidID = androidid;
		mGameName = gamename;
		mVersionName = versionName;
		mtmpListData = new ArrayList();
		
		SAXReader reader= new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		if(mFilePath == null) {
			mDocument = generateDoc();
		} else {		
			File file = new File(TMP_LOGFILE);  
	        try {  
	            if(file != null && file.exists()) {  
	               // Restoring the saved document puts records left unsent by a failed flush back
	               // in line for the next flush.
	               mDocument = reader.read(file);  
	            } else {  
	               mDocument = generateDoc();  
	            }  
	        } catch (DocumentException e) {  
	           e.printStackTrace();  
	           // An unreadable saved file is replaced by a fresh document, so its records are
	           // lost.
	           mDocument = generateDoc();
	        }  
		 	//delete  
	        if(file != null) {  
	           // The file is removed once loaded so the same records are not loaded twice; a later
	           // failed flush writes it again.
	           file.delete();  
	        }  
		}
        Log.d(GameActivity.TAG, "url: " + surl);
		try {
			if(surl != null) {
				mUrl = new URL(surl);
			} else {
				mUrl = null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Log.d(GameActivity.TAG, "urlfile: " + surl_file);
        try {
        	if(surl_file != null) {
        		mUrlFile = new URL(surl_file);
			} else {
				mUrlFile = null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	Document generateDoc() {
		Document document = DocumentHelper.createDocument();
		Element roots = document.addElement("rootelements");
		saveCommonInfo(roots);
		return document;
	}
	
	/**
	 * Adds one forpostserver element with androidid, gamename and versionname children to the
	 * given root; also reused on files posted by postXMLFileData.
	 */
	void saveCommonInfo(Element rootElement) {
		Element postServerElement = rootElement.addElement("forpostserver");
		Element AndroididElement = postServerElement.addElement("androidid");
		AndroididElement.setText(mAndroidID);
		Element gamenameElement = postServerElement.addElement("gamename");
		gamenameElement.setText(mGameName);
		Element versionnameElement = postServerElement.addElement("versionname");
		versionnameElement.setText(mVersionName);
	}
	
	/**
	 * Record parked while the document is locked; the time is formatted on arrival, so it keeps
	 * the moment of the call, not of the move.
	 */
	class SData {
		String time;
		String key;
		String value;
	}
	
	List mtmpListData;
	/**
	 * Callers set mbDocumentLock first; records become data elements of the same shape postData
	 * makes, in arrival order, then the list is emptied.
	 */
	void moveTmpLogToDoc() {
		if(!mtmpListData.isEmpty()) {
			Log.d(GameActivity.TAG, "postData move Tmp Data to Document");
			for(int i = 0; i < mtmpListData.size(); ++i) {
				SData s = (SData)mtmpListData.get(i);
				Element sE = mDocument.getRootElement().addElement("data");
				sE.addAttribute("time", s.time);
				sE.addAttribute("type", s.key);
				Element contentE = sE.addElement("content");
				contentE.setText(s.value);
			}
			mtmpListData.clear();
		}
	}
	
	/**
	 * Example: postData("level", "3") while a flush is sending goes to the list; the next postData
	 * after the flush ends writes it before its own record.
	 */
	synchronized void postData(String key, String value) {
		if(mbDocumentLock) {
			Log.d(GameActivity.TAG, "postData save to Tmp:" + key + "," + value);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date date = new Date(); 
			String strDate = format.format(date);
			SData s = new SData();
			s.time = strDate;
			s.key = key;
			s.value = value;
			mtmpListData.add(s);
			return;
		} else {
			mbDocumentLock = true;
			// Parked records go first so document order matches call order.
			moveTmpLogToDoc();
			Element singleElement = mDocument.getRootElement().addElement("data");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date date = new Date(); 
			String strDate = format.format(date);
			singleElement.addAttribute("time", strDate);
			singleElement.addAttribute("type", key);
			Element contentE = singleElement.addElement("content");
			contentE.setText(value);
			mbDocumentLock = false;
		}
	}
	
	void flush() {
		if(mUrl != null && !mbFlushThreadActive) {
			mFlushThread = new Thread(null, new Runnable() {
	    		public void run(){
	    			HttpURLConnection conn = null;
	    			
	    			// Polls every 100 ms until no postData holds the document; an interrupt ends
	    			// the thread without sending.
	    			while(mbDocumentLock != false) {
	    				try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
	    			}
	    			// Taking the flag inside the monitor means any later postData sees it set and
	    			// parks its record instead of touching the document during the send.
	    			synchronized (CPostData.this) {
	    				mbDocumentLock = true;
	    				moveTmpLogToDoc();
	    			}
	    			
	    			Log.d(GameActivity.TAG, "trytoPost:" + mDocument.asXML());
	    			boolean postServerError = false;
	    			try {
						conn = (HttpURLConnection)mUrl.openConnection();
						conn.setConnectTimeout(5000);  
			    		conn.setReadTimeout(5000);  
			    		conn.setDoOutput(true);  
			    		conn.setRequestMethod("POST"); 
			    		Log.d(GameActivity.TAG, "flush getOutputStream start");
			    		OutputStream out = conn.getOutputStream();  
			    		Log.d(GameActivity.TAG, "flush getOutputStream success");
			    		// Body is the full XML plus a newline; connect and read each time out
			    		// after 5 s.
			    		out.write((mDocument.asXML()+"\n").getBytes());
			    		out.flush();
		                out.close();
		                // Reading the response completes the exchange, and an HTTP error status
		                // throws here, which counts as a failed send.
		                InputStream in = conn.getInputStream();
		                in.close();
					} catch (Exception e) {
						e.printStackTrace();
						postServerError = true;
					}
	    			
	    			// On failure the document stays in memory with all its records and is also
	    			// saved to disk so they survive a restart.
	    			if(postServerError) {
	    				Log.d(GameActivity.TAG, "Post ServerError: Save " + TMP_LOGFILE + ":\n" + mDocument.asXML());
	    				try {
	    					if(mFilePath != null) {
	    						Writer fileWriter = new FileWriter(TMP_LOGFILE);  
	    						XMLWriter xmlWriter = new XMLWriter(fileWriter) ;  
	    						try {
	    							xmlWriter.write(mDocument);  
	    						} finally {
	    							xmlWriter.close();
	    						}
	    					}
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				}  
	    			} else {	    				
	    				// On success only the common info remains in the new document.
	    				mDocument.clearContent();
	    				mDocument = generateDoc();
	    			}

	    			mbDocumentLock = false;
	    			
	    			if(conn != null) {
	    				conn.disconnect();
	    	    	}
	    	    	Log.d(GameActivity.TAG, "flush end");
	    	    	mbFlushThreadActive = false;
	    		}
	    	}, "flushThead");
	    	// Set before start so a second call made before the thread runs is rejected.
	    	mbFlushThreadActive = true;
	    	mFlushThread.start();	
		}
	}
	
	void postXMLFileData(String filePath) {
		if(mUrlFile != null && !mbPostXMLFileActivite && mFilePath != null) {
			// filePath is relative to mFilePath.
			mXMLFilePath = mFilePath + "/" + filePath;
			mPostXMLFileThread = new Thread(null, new Runnable() {
	    		public void run(){
	    			mbPostXMLFileActivite = true;
	    			HttpURLConnection conn = null;
					try {
						SAXReader reader= new SAXReader();
						reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
			            // The file is read again on each call and changed only in memory; the
			            // added common info is not written back.
			            Document document = reader.read(new File(mXMLFilePath));
			            Element roots = document.getRootElement();
			            saveCommonInfo(roots);

		    			conn = (HttpURLConnection)mUrlFile.openConnection();
		    			conn.setConnectTimeout(5000);  
		    			conn.setReadTimeout(5000);  
		    			conn.setDoOutput(true);  
		    			conn.setRequestMethod("POST"); 
		    			
		    			Log.d(GameActivity.TAG, "postXMLFile start");
		    			OutputStream out = conn.getOutputStream();  
		    			Log.d(GameActivity.TAG, document.asXML());
		    			out.write((document.asXML()+"\n").getBytes());
		    			out.flush();
		    			out.close();
		    			InputStream in = conn.getInputStream();
		    			in.close();
		    			Log.d(GameActivity.TAG, "postXMLFile end ");
					} catch (Exception e) {
						Log.d(GameActivity.TAG, "postXMLFile Error ");
						e.printStackTrace();
					}
	    			if(conn != null) {
	    				conn.disconnect();
	    	    	}
	    	    	mbPostXMLFileActivite = false;
	    		}
	    	}, "postxmlfileThread");
			mPostXMLFileThread.start();	
		}
	}
}
