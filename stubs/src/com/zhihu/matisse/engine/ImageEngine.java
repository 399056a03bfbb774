// Stand-in for com.zhihu.matisse.engine.ImageEngine (Matisse picker): the thumbnail loader handed to
// the picker; the system picker used by this stand-in draws its own, so it has no members.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
