/*
 * Screen contract the message-list presenter drives: content state, empty state and a page of
 * messages.
 */
package com.privanor.activity.message.fragment.mvp;

import com.privanor.base.old_mvp.BaseMvpView;
import com.privanor.entity.MessageBean;

import java.util.List;

public interface MessageFragmentView extends BaseMvpView {

    void showContentView();

    void onEmptyView();

    void showMessage(List<MessageBean> messageList);
}
