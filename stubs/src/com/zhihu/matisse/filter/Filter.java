// Stand-in for com.zhihu.matisse.filter.Filter (a modified Matisse picker): drops unfit picks.
package com.zhihu.matisse.filter;

import com.zhihu.matisse.ResultItem;

public abstract class Filter {
    public abstract boolean accept(ResultItem item);
}
