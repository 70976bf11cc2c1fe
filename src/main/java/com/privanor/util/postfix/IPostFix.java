package com.privanor.util.postfix;

/**
 * Description: 由文件后缀到 MIME 类型的自定义映射 <br/>
 */
public interface IPostFix {

    /**
     * @param filePath 完整的文件名或文件路径
     * @return 对应的 MIME 类型
     */
    String getMimeTypeFromPostfix(String filePath);
}
