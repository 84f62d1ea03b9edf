package net.jalvinex.base.viewmodel

/** Marks the data a BaseCustomView binds. */
interface BaseCustomViewModel
