/*
 * Empty view interface with no callbacks, so implementing it adds no obligations.
 */
package com.galnebex.ant.view;

public interface ICommunicationToolView {

}
