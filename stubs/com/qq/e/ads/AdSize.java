// Stand-in for the GDT ad SDK (com.qq.e.ads), an ad service that is not rebuilt: ad sizes.
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
