/*
 * Provides a static logger that sends tagged messages to the Android log and can also append them,
 * as styled HTML blocks, to a file on external storage. Every public entry point leads to
 * printLog. printLog checks isDebugMode, reads the caller's class and method from the current
 * stack, has createMsg format the text and picks the android.util.Log level. createMsg passes each
 * message to writelogToFile, which returns at once unless fileLogSwitch is set; when it is set,
 * prepareFile creates the folder once, rotates an oversized file into a backup and starts new
 * files with an HTML head. The two flags are shared static state, and the static block turns debug
 * output off at class load, so nothing prints until setDebugMode(true) is called.
 */
package com.valradex.android.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
	// -- what will replace TAG
	private static final String LOG_TAG = "PlatformUtil";
	/**
	 * Minimum stack depth printLog needs, because the frame at index KLogMinElements-1, that is 4,
	 * is the one reported as the caller.
	 */
	private static final int KLogMinElements = 5;
	
	
	/**
	 * Level codes shared by printLog and writelogToFile; printLog sends any value other than 0..3
	 * to verbose.
	 */
	private final static int KLogE = 0;		// error
	private final static int KLogW = 1;		// warning
	private final static int KLogI = 2;		// info
	private final static int KLogD = 3;		// debug
	private final static int KLogV = 4;		// verbose
	
	/**
	 * Separator placed between the exception text and the frame list in catchException.
	 */
	private static final String LOG_E_STACK_ST = "\nLogTrace:\n";
	
	// --
	private static boolean g_IsDebug = true;
	/**
	 * Sets the console flag and clears fileLogSwitch. The static block calls this with false after
	 * the field initializers have run, so the true given to g_IsDebug at its declaration is
	 * replaced at class load.
	 */
	public static void setDebugMode(boolean isDebug){
		g_IsDebug = isDebug;
		fileLogSwitch = false;
		
		// 检测SD卡上的开关文件；文件日志保持关闭
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			// The switch file is looked up in the external storage root, not in the log folder.
			String fileName = Environment.getExternalStorageDirectory() + File.separator + DEBUG_LOG_SWITCH;
			File file = new File(fileName);
			boolean isFileExists = file.exists();
			if(isFileExists){
				fileLogSwitch = false;
			}
		}
	}
	/**
	 * True if either flag is on; every public logging method checks this first, so with both flags
	 * off they return -1 without formatting anything.
	 */
	public static boolean isDebugMode(){
		return (g_IsDebug || fileLogSwitch);
	}	

	private static final String DEBUG_LOG_SWITCH = "dosdk.debug";		// SD卡上的调试开关文件名

	/**
	 * Builds one line of text. For example, thread 1, class com.a.B, method run and content "ok"
	 * give [ThreadID=1][class=com.a.B][method=run][msg=ok]; with null or empty content the
	 * [msg=...] part is left out. The same text goes to writelogToFile before it is returned, so
	 * file and console entries match.
	 */
	private static String createMsg(int logLevel, boolean isFrameWorkPrint, String className, String method, 
			String content){
		if(!isDebugMode()) return null;
		
		StringBuffer buf = new StringBuffer(100);
		buf.append("[ThreadID=");
		buf.append(Thread.currentThread().getId());
		buf.append("][class=");
		buf.append(className);
		buf.append("][method=");
		buf.append(method);
		if(!TextUtils.isEmpty(content)){
			buf.append("][msg=");
			buf.append(content);
		}
		buf.append("]");

		String msg = buf.toString();
		writelogToFile(logLevel, msg);
		return msg;
	}

	/**
	 * 顶层调用，使用android Log系统打印日志
	 **/
	public static int printLog(int LEVEL, String msgLog){
		if(!isDebugMode()) return -1;
		
		// Index 4 of this trace is reported as the caller. Every public method here calls printLog
		// directly, so they all name the same level of the chain; calling printLog directly from
		// outside this class names a frame one step higher.
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		// A stack too shallow to have index 4 returns -1 instead of throwing.
		if(traces.length<KLogMinElements){
			return -1;
		}
		StackTraceElement frameworkfunc = traces[KLogMinElements-1];
		String methodName = frameworkfunc.getMethodName();
		String msg= createMsg(LEVEL, false, frameworkfunc.getClassName(), methodName, msgLog);
		// createMsg returns null only when debug mode is off, so this is reported as not printed.
		if(null == msg){
			return -1;
		}
		
		// KLogV and any unknown level fall through to the last else and print at verbose.
		if(LEVEL == KLogE){
			android.util.Log.e(LOG_TAG, msg);
		}
		else if(LEVEL == KLogW){
			android.util.Log.w(LOG_TAG, msg);
		}
		else if(LEVEL == KLogI){
			android.util.Log.i(LOG_TAG, msg);
		}
		else if(LEVEL == KLogD){
			android.util.Log.d(LOG_TAG, msg);
		}
		else
			android.util.Log.v(LOG_TAG, msg);

		return 0;
	}
	private static final String LOG_FILE_NAME = "PlatformUtil.html";
	private static final String LOG_FILE_BAK_NAME = "PlatformUtil_bak.html";
	/**
	 * Rotation threshold in bytes: 524288 + 24288 = 548576. prepareFile rotates only when the file
	 * is larger than this.
	 */
	private static final long fileSize = 524288 + 24288;
	private static final String FOLDER_NAME = "/dosdk/log/";
	private static boolean fileLogSwitch = false;
	/**
	 * Set on the first checkFolder call whatever the storage state, so folder creation is
	 * attempted once per class load.
	 */
	private static boolean initFolder = false;

	static {
		setDebugMode(false);
	}

	/**
	 * Returns the log path after readying the file. A file larger than fileSize is copied to the
	 * backup name in the same folder and then deleted. A missing file is created with an HTML head
	 * whose CSS classes (info, debug, warning, error) match the div classes that writelogToFile
	 * writes. This method is static synchronized and shares the class lock with writelogToFile, so
	 * a rotation cannot interleave with an append.
	 */
	private static synchronized String prepareFile(){
		checkFolder();
		
		// 准备唯一可用文件
		String filePath = Environment.getExternalStorageDirectory() + FOLDER_NAME + LOG_FILE_NAME;
		File file = new File(filePath);
		if(file.exists() && file.length()>fileSize){
			// copyFile opens its target with FileOutputStream, which truncates it, so each
			// rotation replaces the previous backup and only one older file is kept.
			copyFile(file, file.getParentFile(), LOG_FILE_BAK_NAME);
			file.delete();
		}
		if(!file.exists()){// create file
			try {
				file.createNewFile();
				
				try {
					// The writer appends straight after creation, so the head is the first content
					// of the new file.
					FileWriter writer = new FileWriter(filePath, true);
					StringBuffer sb = new StringBuffer(100);
					sb.append("<head>");
					sb.append("<meta charset='UTF-8'>");
					sb.append("<style type='text/css'>");
					sb.append(".info {\tbackground-color: #CAFFB0;  word-wrap:break-word;");
					sb.append("\tborder: 1px dotted #CCC;");
					sb.append("\tfont-family: Verdana, Geneva, sans-serif;");
					sb.append("\tfont-size: 15px;");
					sb.append("\ttext-decoration: none;");
					sb.append("\tpadding: 5px;");
					sb.append("\tmargin: }");
					sb.append(".debug {\tbackground-color: #D4E5FF;");
					sb.append("\tword-wrap:break-word;");
					sb.append(" border: 1px dotted #CCC;");
					sb.append("\tfont-family: Verdana, Geneva, sans-serif;");
					sb.append("\tfont-size: 15px;");
					sb.append("\ttext-decoration: none;");
					sb.append("\tpadding: 5px;");
					sb.append("\tmargin: 5px;}");
					sb.append(".warning {\tbackground-color: #FFF9C5; word-wrap:break-word;");
					sb.append("\tborder: 1px dotted #CCC;");
					sb.append("\tfont-family: Verdana, Geneva, sans-serif;");
					sb.append("\tfont-size: 15px;");
					sb.append("\ttext-decoration: none;");
					sb.append("\tpadding: 5px;");
					sb.append("\tmargin: 5px;}");
					sb.append(".error {\tbackground-color: #FFa297;");
					sb.append("\tword-wrap:break-word; border: 1px dotted #CCC;");
					sb.append("\tfont-family: Verdana, Geneva, sans-serif;");
					sb.append("\tfont-size: 15px;");
					sb.append("\ttext-decoration: none;");
					sb.append("\tpadding: 5px;");
					sb.append("\tmargin: 5px;}");
					sb.append("</style>");
					sb.append("</head>");
					
					writer.write(sb.toString());
					writer.close();
					
				} catch (IOException e) {
	                System.err.println("IOException: " + e.getMessage());		
				}				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return filePath;
	}
	/**
	 * Appends one div per message, reopening and closing the file each time so no handle is held
	 * between calls. The div holds a timestamp formatted in the default locale's language, the
	 * style name and the createMsg text. KLogV has no branch and keeps the info style.
	 */
	private static synchronized void writelogToFile(int level, String content) {
		if(!fileLogSwitch) return;

		String filePath = prepareFile();
		try {
			FileWriter writer = new FileWriter(filePath, true);
			
			String sys_lan = Locale.getDefault().getLanguage();
			Locale locale = new Locale(sys_lan);
			SimpleDateFormat formater = new SimpleDateFormat("MM月dd日HH时mm分ss秒", locale);
			String timestampStr = formater.format(new Date(System.currentTimeMillis()));

			StringBuffer sb = new StringBuffer(100);
			String style = "info";
			if (level == KLogE) {
				style = "error";
			}
			else if(level == KLogW){
				style = "warning";
			}
			else if(level == KLogI){
				style = "info";
			}
			else if(level == KLogD){
				style = "debug";
			}
			sb.append("<div class='" + style + "'>");
			sb.append(timestampStr);
			sb.append(" " + style + ": ");
			sb.append(content);
			sb.append("</div>");

			writer.write(sb.toString());
			writer.close();

		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
	}

	/**
	 * mkdirs also creates missing parent folders. If storage was unmounted on the first call, no
	 * later call tries again, because initFolder is set before the check.
	 */
	private static void checkFolder() {
		if (initFolder)
			return;

		initFolder = true;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String path = Environment.getExternalStorageDirectory()
					+ FOLDER_NAME;
			File f = new File(path);
			if (!f.exists())
				f.mkdirs();
		}
	}
	/**
	 * Copies src to destFolder/destName with FileChannel.transferTo and returns the source size.
	 * Returns -1 when src or destFolder is missing or destName is null, and 0 when opening or
	 * copying throws; prepareFile ignores the result.
	 */
	private static long copyFile(File src, File destFolder, String destName) {
		long size = -1;
        if (src.exists() && destFolder.exists() && destName!=null) {
            FileChannel inChannel;
			try {
				inChannel = new FileInputStream(src).getChannel();
	            File destFile = new File(destFolder, destName);
	            FileChannel outChannel = new FileOutputStream(destFile).getChannel();
	            size = inChannel.size();
				inChannel.transferTo(0, inChannel.size(), outChannel);
				
				inChannel.close();
				outChannel.close();
				return size;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
            return 0;
        }
        
        return size;
    }

	// 详细输出异常信息到log中
	public static int detailException(String prefix, Throwable e){
		// A non-null throwable is sent with its full stack to the Android error log, and the
		// prefix is then logged again through printLog, so two entries appear. With null e only
		// the prefix entry is written.
		if(isDebugMode() && e!=null){
			android.util.Log.e(LOG_TAG, prefix, e);
		}
		return printLog(KLogE, prefix);
	}
	// 详细输出异常信息到log中
	public static int detailException(Throwable e){
		// Returns -1 without logging when debug mode is off or e is null. getMessage may be null,
		// and then the printLog entry has no msg part.
		if(isDebugMode() && e!=null){
			android.util.Log.e(LOG_TAG, e.getMessage(), e);
	        return printLog(KLogE, e.getMessage());
		}
		return -1;
	}
	
	/**
	 * 错误记录，需要DOSDK.Log.e判断是否打印(建议)，并附加错误描述信息
	 **/
	public static int e(String msg){return printLog(KLogE, msg);}	
	/**
	 * Calls sender.toString(), so a null sender throws NullPointerException before anything is
	 * logged.
	 */
	public static int e(Object sender){
		return printLog(KLogE, sender.toString());
	}
	/**
	 * A throwable with no message logs only the thread, class and method fields.
	 */
	public static int e(Throwable error){
		return printLog(KLogE, error.getMessage());
	}

	/**
	 * 警告记录，同e
	 **/
	public static int w(String msg){return printLog(KLogW, msg);}

	/**
	 * 信息记录，同e
	 **/
	public static int i(String msg){return printLog(KLogI, msg);}
	
	/**
	 * 调试记录，同e
	 **/
	public static int d(String msg){return printLog(KLogD, msg);}
	
	public static int v(String msg){return printLog(KLogV, msg);}
	
	/**
	 * Joins every frame of e, one per line, after e.toString() and the LogTrace separator, and
	 * logs the block as one error entry. The string is built before printLog checks debug mode.
	 * Only e's own frames are listed, not those of its causes.
	 */
	public static int catchException(final Exception e){
        // 打印所有trace
        StackTraceElement[] ss = e.getStackTrace();
        String msg = "";
        for(int ii=0; ii<ss.length; ++ii){
        	msg += ss[ii].toString() + "\n";
        }

        return printLog(KLogE, e.toString() + LOG_E_STACK_ST + msg);
	}
	/**
	 * Gives the same path prepareFile writes to, without creating the folder or the file.
	 */
	public static String getLogPath(){
		return Environment.getExternalStorageDirectory() + FOLDER_NAME + LOG_FILE_NAME;
	}
}
