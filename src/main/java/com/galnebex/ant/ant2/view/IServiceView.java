/*
 * Declares callbacks for an upload result with an int type, refresh-tagged service and chat lists,
 * video and video picture paths, and loading hooks.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.ChatModel;
import com.galnebex.ant.ant2.model.ServiceModel;

import java.util.List;

public interface IServiceView {
    void returnUploadFile(String result,int type);

    void returnData(Boolean isRefresh,List<ServiceModel> result);

    void returnChatList(Boolean isRefresh, List<ChatModel> result);

    void returnVideo(String path);

    void returnVideoPicture(String path);

    void showLoad();

    void hideLoad();
}
