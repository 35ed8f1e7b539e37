package com.jalrodex.days.domain;

import com.evnevo.more.domain.More;

/**
 * 推荐的应用, 与更多模块的More是同一份数据
 */
public class TuiJian extends More {
}
