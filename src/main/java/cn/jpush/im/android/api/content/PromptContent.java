/*
 * Content for lines the library writes into a conversation itself: the text to show and its prompt
 * kind. Both are set once in the constructor and have no setters.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.annotations.Expose;

/** A line the library writes into a conversation itself (e.g. a read-state or retract notice). */
public class PromptContent extends MessageContent {
    public enum PromptType {
        retract_msg, app_rprbs
    }

    @Expose
    private String promptText;
    @Expose
    private PromptType promptType;

    /**
     * The only constructor takes both values, and no-argument construction is not possible in
     * code.
     */
    public PromptContent(String promptText, PromptType promptType) {
        this.promptText = promptText;
        this.promptType = promptType;
    }

    public String getPromptText() {
        return promptText;
    }

    public PromptType getPromptType() {
        return promptType;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }
}
