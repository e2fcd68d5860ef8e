/*
 * Static helpers that read, extract and build ZIP archives on the local file system, and delete
 * files or folder trees. Reading and extraction go through ZipInputStream one entry at a time, and
 * each extraction copies the current entry's bytes until read returns -1. unzipFile checks each
 * entry's target with checkEntryPath before writing anything. zipFile opens an archive, hands the
 * parent path and item name to the recursive addToZip, then finishes the stream. deletePath
 * dispatches to deleteSingleFile or the recursive deleteDirectory, which report success as a
 * boolean instead of throwing.
 */
package com.valriro.business.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * @param zipFile 要读取的ZIP path
     */
    public static List<File> listZipEntries(String zipFile, boolean readFolder, boolean readFile) throws Exception {
        // Returns the entry names as File objects that are never touched on disk, and a directory
        // name loses its trailing slash, so "a/b/" becomes File("a/b"). readFolder and readFile
        // choose which kinds are kept; with both false the list is always empty.
        List<File> entryList = new ArrayList<>(); //保存实体类列表的数组
        //构建输入类，方法包含一个输入流的阻塞。
        // 实现类 'ZipInputStream'反馈输入流数据以一种未解压的方式，
        // 通过正确的zip解压格式读取zip文件夹。
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName;  // 用于保存压缩包对象
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                szName = szName.substring(0, szName.length() - 1);//如果是文件夹，再截取一次
                File folder = new File(szName); //获取文件夹对象
                if (readFolder) //如果开启了读取文件夹选项
                {
                    entryList.add(folder); //将对象添加到数组
                }
            } else {
                File file = new File(szName);
                if (readFile) //如果开启了读取文件选项
                {
                    entryList.add(file); //将对象添加到数组
                }
            }
        }
        inZip.close();
        return entryList; //返回实体类列表的数组
    }

    /**
     * 解压文件
     *
     * @param zipFile 要解压得压缩文件
     * @param folder  解压目录
     */
    public static String unzipFile(String zipFile, String folder) throws Exception {
        // Extracts every entry under folder and returns folder plus separator plus the name of the
        // last entry read, with a directory's trailing slash removed. For example, entries "x/"
        // then "x/a.txt" extracted into "/out" return "/out/x/a.txt". An empty archive returns
        // "/out/" followed by nothing, since szName stays empty.
        String path = "";
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName = ""; // 用于保存压缩包对象参数
        while ((zipEntry = inZip.getNextEntry()) != null) //遍历压缩包文件列表
        {
            szName = zipEntry.getName(); // 保存压缩包文件名称
            if (zipEntry.isDirectory()) //如果压缩包文件内包含文件夹
            {
                //获取文件名称
                szName = szName.substring(0, szName.length() - 1);
                // The check runs before mkdirs, so an entry name that resolves outside folder,
                // such as "../other", throws IOException before anything is created.
                checkEntryPath(folder, szName);
                //新建文件夹
                File folderFile = new File(folder + File.separator + szName);
                folderFile.mkdirs(); //创建文件夹
            } else {
                Log.e("aaaa", "" + folder + File.separator + szName);
                checkEntryPath(folder, szName);
                File file = new File(folder + File.separator + szName);
                if (!file.exists()) {
                    Log.e("aaaa", "Create the file:" + folder + File.separator + szName);
                    // Parents are created here because a file entry can arrive without an earlier
                    // directory entry for its folder.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                //保存文件路径
                File desFile = new File(folder + File.separator + szName);
                //打开文件输出流
                FileOutputStream fout = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int readLength = 0; //每次读取文件的长度
                while (true) //开启循环读取文件内容
                {
                    // read on a ZipInputStream returns only the current entry's data and gives -1
                    // at the end of that entry, not the archive. The next getNextEntry then moves
                    // on to the following entry.
                    readLength = inZip.read(buffer); //每次从inZip中读取1024字节的二进制(读取到末尾返回-1)
                    if (readLength != -1) //如果没有到文件末尾
                    {
                        //每次向文件中写入指定字符数组中的指定长度的数据buff从偏移量0的readLength长度
                        fout.write(buffer, 0, readLength);
                        fout.flush();
                    } else {
                        break; //读取到文件末尾
                    }
                }
                fout.close(); //关闭文件输出流
            }
        }
        inZip.close(); //关闭Zip文件输入流
        path += folder + File.separator + szName;
        return path;
    }

    /**
     * 解压文件
     *
     * @param zipFile 要解压得压缩文件
     * @param folder  解压目录
     */
    public static void unzipEntries(String zipFile, String folder, String title) throws Exception {
        // Unlike unzipFile, entry names are ignored. Every file entry is written to folder/title,
        // and FileOutputStream truncates that file each time, so with several file entries only
        // the last one's bytes remain. Every directory entry creates a folder named after title
        // minus its last character, so title "maps/" gives "maps".
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        while ((zipEntry = inZip.getNextEntry()) != null) //遍历压缩包文件列表
        {
            if (zipEntry.isDirectory()) //如果压缩包文件内包含文件夹
            {
                //截去名称末尾一个字符
                String dirName = title.substring(0, title.length() - 1);
                //新建文件夹
                File folderFile = new File(folder + File.separator + dirName);
                folderFile.mkdirs(); //创建文件夹
            } else {
                Log.e("aaaa", "" + folder + File.separator + title);
                File file = new File(folder + File.separator + title);
                if (!file.exists()) {
                    Log.e("aaaa", "Create the file:" + folder + File.separator + title);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                //保存文件路径
                File desFile = new File(folder + File.separator + title);
                //打开文件输出流
                FileOutputStream fout = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int readLength = 0; //每次读取文件的长度
                while (true) //开启循环读取文件内容
                {
                    readLength = inZip.read(buffer); //每次从inZip中读取1024字节的二进制(读取到末尾返回-1)
                    if (readLength != -1) //如果没有到文件末尾
                    {
                        //每次向文件中写入指定字符数组中的指定长度的数据buff从偏移量0的readLength长度
                        fout.write(buffer, 0, readLength);
                        fout.flush();
                    } else {
                        break; //读取到文件末尾
                    }
                }
                fout.close(); //关闭文件输出流
            }
        }
        inZip.close(); //关闭Zip文件输入流

    }

    /**
     * 确认压缩包条目解压后的路径位于解压目录内
     */
    private static void checkEntryPath(String folder, String name) throws IOException {
        // Both paths are made canonical so that ".." and symbolic links are resolved before
        // comparing. For example, folder "/data/out" with name "../other" resolves to
        // "/data/other", which fails the prefix test and throws.
        File base = new File(folder + File.separator).getCanonicalFile();
        File target = new File(folder + File.separator + name).getCanonicalFile();
        String basePath = base.getPath();
        // A separator is appended so that a sibling such as "/data/outer" cannot pass as inside
        // "/data/out" through a plain prefix match.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // The target may equal the base itself, which is what an empty name resolves to.
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
    }

    /**
     * 获取压缩包内指定文件的流
     *
     * @param zipFile 压缩包路径
     * @param path    带文件路径的文件
     */
    public static InputStream getZipEntryStream(String zipFile, String path) throws Exception {
        // The returned stream reads through zf, which is not closed here. A path with no matching
        // entry makes getEntry return null.
        ZipFile zf = new ZipFile(zipFile);
        ZipEntry zipEntry = zf.getEntry(path);
        return zf.getInputStream(zipEntry);
    }

    /**
     * 将文件以压缩文件形式添加到压缩文件夹
     *
     * @param folderString 压缩包保存路径，如"/sdcard/myfold/"
     * @param fileString   添加进压缩文件夹的文件或文件夹名称
     * @param zipOutSteam  压缩文件保存流
     */
    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutSteam) throws Exception {
        // folderString is the directory holding the item and ends in a separator; fileString
        // becomes the entry name. A null stream returns without writing. Each recursive call
        // passes only a child's bare name, so entries carry no folder prefix: zipping /sd/dir that
        // holds a.txt and sub/b.txt gives entries a.txt and b.txt. Two files with the same name in
        // different subfolders make putNextEntry throw a ZipException for a duplicate entry.
        Log.e("", "folderString:" + folderString + "\n" + "fileString:" + fileString + "\n==========================");
        if (zipOutSteam == null)
            return;
        File file = new File(folderString + fileString);  //zip压缩的目标文件
        if (file.isFile()) {
            //目标文件为文件时
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            // putNextEntry must come before the writes. closeEntry after them ends this entry's
            // data before the next entry starts.
            zipOutSteam.putNextEntry(zipEntry);
            byte[] buffer = new byte[4096];
            int r = 0;
            while ((r = inputStream.read(buffer)) != -1) {
                zipOutSteam.write(buffer, 0, r);
            }
            inputStream.close();
            zipOutSteam.closeEntry();
        } else {
            //目标文件为文件夹时
            //目标文件夹为空时，直接加入zip压缩文件夹
            String fileList[] = file.list();
            // An empty folder gets an entry name ending in the separator, which on Android is "/",
            // the suffix ZipEntry.isDirectory tests for. A folder with children gets no entry of
            // its own.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutSteam.putNextEntry(zipEntry);
                zipOutSteam.closeEntry();
            }

            //目标文件夹不为空
            for (int i = 0; i < fileList.length; i++) {
                addToZip(folderString + fileString + "/", fileList[i], zipOutSteam);
            }
        }
    }

    /**
     * 将文件压缩到指定的目录
     *
     * @param folderPath 文件路径
     * @param zipPath    要生成得压缩包路径
     */
    public static void zipFile(String folderPath, String zipPath) throws Exception {
        // Splits folderPath into its parent plus separator and its name, so "/sd/dir" gives "/sd/"
        // and "dir". finish completes the archive's trailing data before close releases the file.
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipPath));
        //将目标文件存放到目标zip文件夹里面
        File file = new File(folderPath);
        Log.e("", "---->" + file.getParent() + "===" + file.getAbsolutePath());
        addToZip(file.getParent() + File.separator, file.getName(), outZip);
        outZip.finish();//当文件夹保存完毕后，刷新数据到硬盘，并完成写操作zip文件夹。
        outZip.close();
    }

    /**
     * 删除文件夹或文件
     *
     * @param FolderPath 要删除得文件路径
     * @return 是否删除成功
     */
    public static boolean deletePath(String FolderPath) {
        // Returns false for a missing path; otherwise it returns the result of the file or folder
        // deletion.
        File folder = new File(FolderPath);
        if (!folder.exists()) {
            return false;
        } else {
            if (folder.isFile()) {
                //为文件时调用删除文件方法
                return deleteSingleFile(FolderPath);
            } else {
                //为目录时调用删除目录方法
                return deleteDirectory(FolderPath);
            }
        }
    }

    /**
     * 删除文件夹及其内容
     *
     * @param FolderPath 文件目录路径
     */
    private static boolean deleteDirectory(String FolderPath) {
        // Deletes depth first, removing children before the folder itself. The first child that
        // fails stops the loop, so the folder and any remaining children are kept and false is
        // returned.
        File dirFile;
        boolean flag = true;//用来记录状态的变量
        // new File drops a trailing separator, so appending one changes only the logged text, not
        // which folder is used.
        if (!FolderPath.endsWith(File.separator)) {
            //验证是否为 separator 结尾，不是则添加 separator
            FolderPath = FolderPath + File.separator;
        }
        dirFile = new File(FolderPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            //判断文件夹是否存在，不存在则返回false
            Log.e("aa", "删除目录失败：" + FolderPath + "不存在！");
            return false;
        }
        File[] files = dirFile.listFiles();
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {
                //为文件调用删除文件方法
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (file.isDirectory()) {
                //为目录时递归删除
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            Log.e("删除目录失败！", "");
            return false;
        }
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + FolderPath + "成功！");
            return true;
        } else {
            Log.e("", "删除目录：" + FolderPath + "失败！");
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    private static boolean deleteSingleFile(String filePath) {
        // Returns true only when an existing regular file was removed. A directory or a missing
        // path returns false without trying to delete anything.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                Log.e("", "删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Log.e("", "删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }
}
