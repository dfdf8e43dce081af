/*
 * File helpers built on java.io. They unpack a zip archive into a directory, write a string or
 * lines of text as UTF-8, read a file line by line into a listener callback, delete a file and
 * load a properties file. Both writers first create missing parent directories and the file
 * through makeDirAndFile. Every method that opens streams closes them in a finally block. The 64
 * KB size sets the unzip buffer and the buffered reader, writer and input stream of several
 * methods.
 */
package com.lanvezo.ott.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OttFileUtil {
    static int BYTE_BUFFER_SIZE = 64 * 1024;
    static String FILE_SEPARATOR = File.separator;
    /**
     * The charset name given to getBytes, OutputStreamWriter and InputStreamReader, so text
     * written and read here uses UTF-8.
     */
    static String CHARSET = "UTF-8"; // NOSONAR

    /**
     * <br>
     * MethodName: decompress <br>
     * Description: 文件解压
     *
     * @param srcFile
     * @param destFile
     * @throws Exception
     */
    public static void decompress(File srcFile, File destFile) throws Exception {
        // Does nothing when srcFile is null or is not an existing regular file.
        if (null != srcFile && srcFile.isFile()) {
            // If no valid target directory is given, entries are unpacked next to the zip file
            // (its absolute parent, so a bare file name gives the working directory).
            if (null == destFile || !destFile.isDirectory()) {
                destFile = srcFile.getAbsoluteFile().getParentFile();
            }
            ZipInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new ZipInputStream(new FileInputStream(srcFile)); // NOSONAR
                ZipEntry entry;
                File entryFile;
                // Each entry's canonical path is compared below with the canonical target path and
                // with that path plus a trailing separator. The separator stops a sibling such as
                // /data/out2 from passing as inside /data/out.
                String destPath = destFile.getCanonicalPath();
                String destPrefix = destPath.endsWith(FILE_SEPARATOR) ? destPath : destPath + FILE_SEPARATOR;
                byte[] buffer = new byte[BYTE_BUFFER_SIZE];
                int count;
                while (null != (entry = in.getNextEntry())) {
                    // Entry names are appended to the target path as given, so nested folders and
                    // ".." segments are resolved only through the canonical-path check that
                    // follows.
                    entryFile = new File(destFile.getAbsolutePath() + FILE_SEPARATOR
                            + entry.getName());
                    String entryPath = entryFile.getCanonicalPath();
                    // An entry that resolves outside the target, such as "../x.txt", stops the
                    // whole unpack with an IOException; files already written stay on disk.
                    if (!entryPath.equals(destPath) && !entryPath.startsWith(destPrefix)) {
                        throw new IOException("zip entry outside target directory: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        entryFile.mkdirs();
                    } else {
                        // Parent folders are created here as well, so a file entry unpacks
                        // correctly even when no directory entry came before it in the archive.
                        if (!entryFile.getParentFile().isDirectory()) {
                            entryFile.getParentFile().mkdirs();
                        }

                        out = new BufferedOutputStream(new FileOutputStream(entryFile)); // NOSONAR
                        while (true) {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // of the whole archive, so this loop copies exactly one entry. The
                            // stream is closed and set to null so the finally block does not close
                            // it again.
                            count = in.read(buffer);
                            if (-1 != count) {
                                out.write(buffer, 0, count);
                            } else {
                                out.close();
                                out = null;
                                break;
                            }
                        }
                    }
                }

            } finally {
                // Closes an output that was left half-written when an exception cut off a copy.
                // Errors on close are only logged, so the original exception still propagates.
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        OttLog.w(e);
                    }
                }

                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        OttLog.w(e);
                    }
                }
            }
        }
    }

    /**
     * <br>
     * MethodName: writeFile <br>
     * Description: 往文件中写入
     *
     * @param strings
     * @param descFile
     * @param append  是否从末尾追加
     * @throws Exception
     */
    public static void writeFile(String strings, String descFile, boolean append)
            throws Exception {
        // Empty or whitespace-only text or path is logged and ignored, so the file is never
        // created or truncated in that case.
        if (CommonTool.isNull(strings) || CommonTool.isNull(descFile)) {
            OttLog.w("error param strings=" + strings + "  descFile=" + descFile);
            return;
        }
        // makeDirAndFile ignores its own errors; if the file still cannot be opened, the
        // FileOutputStream constructor below throws instead.
        makeDirAndFile(descFile);
        BufferedOutputStream out = null;
        try {
            byte[] src = strings.getBytes(CHARSET);
            // With append false, the existing content is truncated; with true, the bytes are added
            // at the end.
            out = new BufferedOutputStream(new FileOutputStream(descFile, append)); // NOSONAR
            out.write(src);
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }
    }

    /**
     * <br>
     * MethodName: writeFile <br>
     * Description: 往文件中写入
     *
     * @param strings
     * @param descFile
     * @throws Exception
     */
    public static void writeFile(String[] strings, String descFile) throws Exception {
        // Only descFile is checked here. The stream always opens in overwrite mode, so an empty
        // array leaves the file truncated to zero length.
        if (CommonTool.isNull(descFile)) {
            OttLog.w("error param strings=" + strings + "  descFile=" + descFile);
            return;
        }
        makeDirAndFile(descFile);
        OutputStreamWriter out = null;
        BufferedWriter bw = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(descFile), CHARSET); // NOSONAR
            bw = new BufferedWriter(out, BYTE_BUFFER_SIZE); // NOSONAR
            for (String s : strings) {
                bw.write(s);
                // newLine writes the platform line separator after every entry, including the
                // last.
                bw.newLine();
            }
        } finally {
            // Closing bw also flushes and closes the wrapped writer, so the later close on out has
            // no further effect.
            if (null != bw) {
                bw.close();
            }
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }
    }

    /**
     * @param file
     * @param callBack
     * @throws Exception
     */
    public static void readFile(String file, OttFileReadByLineListener callBack)
            throws Exception {
        // A blank path is logged and ignored, and a missing file returns silently; in both cases
        // callBack is never called.
        if (CommonTool.isNull(file)) {
            OttLog.w("error param file=" + file);
            return;
        }
        File f = new File(file);
        if (!f.exists()) {
            return;
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(new FileInputStream(file), CHARSET); // NOSONAR
            br = new BufferedReader(isr, BYTE_BUFFER_SIZE); // NOSONAR
            String temp;
            // readLine strips line terminators. Each line, including empty ones, goes to callBack
            // in file order. An exception from callBack ends the read and propagates after the
            // finally block closes the streams.
            while (null != (temp = br.readLine())) {
                callBack.readLine(temp);
            }
        } finally {
            if (null != br) {
                br.close();
            }
            if (null != isr) {
                isr.close();
            }
        }
    }

    /**
     * <br>
     * MethodName: deleteFile <br>
     * Description: 删除文件
     *
     * @param fileName
     */
    public static void deleteFile(String fileName) {
        // Deletes only an existing regular file; directories and missing paths are left alone.
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * <br>
     * Function: 生成文件
     *
     * @param fileName 参数
     * @return: void
     */
    private static void makeDirAndFile(String fileName) {
        // Creates the parent folders and an empty file only when the path does not exist yet. Any
        // failure is ignored, including the NullPointerException from a bare file name with no
        // parent.
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

        } catch (Exception e) {
        }

    }

    /**
     * <br>
     * Function: getFileProperties
     *
     * @param innerFile
     * @return: Properties
     */
    public static Properties getFileProperties(String innerFile) {
        // Never returns null. On any failure, such as a missing file, the error is logged and the
        // returned Properties is empty or holds whatever was loaded before the failure.
        Properties prop = new Properties();
        InputStream in = null;
        try {
            prop = new Properties(); // NOSONAR
            in = new BufferedInputStream(new FileInputStream(innerFile), BYTE_BUFFER_SIZE); // NOSONAR
            prop.load(in);
        } catch (Exception e) {
            OttLog.e(e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    OttLog.w(e);
                }
            }
        }
        return prop;
    }

    /**
     * FileName: OttFileUtil.java
     * Description:按行读取文件回调接口
     */
    public interface OttFileReadByLineListener {

        /**
         * readFile calls this once per line, on its own thread and in file order, passing the line
         * text without its terminator.
         */
        void readLine(String arg);

    }
}
