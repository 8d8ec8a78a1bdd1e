package com.evnelor.beizhongyi;

public final class R {
}
