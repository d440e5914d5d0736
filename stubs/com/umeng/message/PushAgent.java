// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent). The app only declares a field of
// this type and never uses it, so the stand-in has no members.
package com.umeng.message;

public class PushAgent {
}
