/*
 * IPostFix mapper that maps every file path to the FILE_ANY content type.
 */
package com.privanor.util.postfix;

/**
 * Description: 自定义文件后缀与文件类型的映射 <br/>
 * 说明：这个实现类用户可以自己确定 <br/>
 */
public class DefaultPostFixImpl implements IPostFix {

    @Override public String getMimeTypeFromPostfix(String filePath) {
        return MimeType.FILE_ANY.getContentType();
    }
}
