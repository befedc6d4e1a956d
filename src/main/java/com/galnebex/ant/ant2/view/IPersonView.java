/*
 * Declares one callback that delivers a MessageModel list together with load-more and no-more
 * flags.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.model.MessageModel;

import java.util.List;

public interface IPersonView {
    void returnData(boolean isLoadMore,
                    boolean isNoMore,
                    List<MessageModel> result);
}
