// Stand-in for the Cloopen IM/VoIP SDK (com.hisun.phone.core.voice): its instant-message listener.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

public interface OnIMListener {
	void onConfirmIntanceMessage(CloopenReason reason);

	void onDownloadAttached(CloopenReason reason, String fileName);

	void onFinishedPlaying();

	void onReceiveInstanceMessage(InstanceMsg msg);

	void onRecordingAmplitude(double amplitude);

	void onRecordingTimeOut(long ms);

	void onSendInstanceMessage(CloopenReason reason, InstanceMsg msg);
}
