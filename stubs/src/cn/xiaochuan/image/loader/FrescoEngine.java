// Stand-in for cn.xiaochuan.image.loader.FrescoEngine (vendor image library): the picker's image
// engine. The picker stand-in hands on to the system picker, which draws its own thumbnails.
package cn.xiaochuan.image.loader;

import com.zhihu.matisse.engine.ImageEngine;

public class FrescoEngine implements ImageEngine {
}
