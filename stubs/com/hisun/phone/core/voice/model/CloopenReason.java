// Stand-in for the Cloopen IM/VoIP SDK (com.hisun.phone.core.voice): the result reason of an IM call.
package com.hisun.phone.core.voice.model;

public class CloopenReason {
}
