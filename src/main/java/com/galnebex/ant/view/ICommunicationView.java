/*
 * Callbacks for a communication screen: a page of messages with success and load-more flags,
 * string results for an uploaded file with its type, a video and a video picture, and network
 * failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.CommunicationModel;

import java.util.List;

public interface ICommunicationView {

	public void returnData(boolean isSuccess, boolean isLoadMore, List<CommunicationModel> model);
	
	public void returnUploadFile(String data, int type);
	
	public void returnVideo(String data);
	
	public void returnVideoPicture(String data);
	
	public void netFailure();
}
