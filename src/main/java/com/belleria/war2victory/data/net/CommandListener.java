/*
 * Callback that receives a NetCommand once its reply or failure is delivered.
 */
package com.belleria.war2victory.data.net;

public interface CommandListener {

	void onCmmandFinished(NetCommand command);

}
