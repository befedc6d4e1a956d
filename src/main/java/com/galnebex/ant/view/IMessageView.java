/*
 * Message list callbacks: a page of messages with success and load-more flags, or network failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.MessageModel;

import java.util.List;

public interface IMessageView {
	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<MessageModel> model);

	public void netFailure();
}
