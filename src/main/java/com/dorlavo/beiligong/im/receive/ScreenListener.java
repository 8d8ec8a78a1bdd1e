package com.dorlavo.beiligong.im.receive;

/** Screen on/off helper that BaseActivity keeps a (never used) field of. */
public class ScreenListener {
}
