/*
 * Sorts objects by the last-modified time of the file at the path given by each object's toString,
 * newest first.
 */
package com.dy.chat.pic;

import java.io.File;
import java.util.Comparator;

/**
 * 自定义修改时间比较器类
 *
 */
public class FileModifiedComparator implements Comparator
{
    @Override
    public int compare(Object object1,Object object2)
    {
        // Only toString is read, so any object that prints as a path works. A path with no file
        // reads as lastModified 0, so it sorts after every existing file.
        String pathName1 = object1.toString();//获得文件1的绝对路径
        String pathName2 = object2.toString();//获得文件2的绝对路径

        File file1 = new File(pathName1);//根据文件1的绝对路径生成File对象
        File file2 = new File(pathName2);//根据文件2的绝对路径生成File对象

        // Newer files sort first. Equal times return 0.
        if(file1.lastModified() < file2.lastModified())//比较文件1和文件2的修改时间
            return 1;
        else if(file1.lastModified() > file2.lastModified())
            return-1;
        else
            return 0;
    }
}
