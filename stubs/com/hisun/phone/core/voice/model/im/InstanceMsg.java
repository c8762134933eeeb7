// Stand-in for the Cloopen IM/VoIP SDK (com.hisun.phone.core.voice): an instant message.
package com.hisun.phone.core.voice.model.im;

public class InstanceMsg {
}
