// Stand-in for the GDT ad SDK (com.qq.e.ads), an ad service that is not rebuilt: an ad request.
package com.qq.e.ads;

public class AdRequest {
}
