// Stand-in for the Hyphenate IM SDK (sign-in/IM service): groups; the stand-in service has none.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
