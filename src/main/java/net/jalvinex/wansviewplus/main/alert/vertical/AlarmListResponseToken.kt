/*
 * Subclassing TypeToken keeps the ResponseBean<AlarmListBean> type argument at runtime, so Gson
 * can parse the alarm list reply.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import com.google.gson.reflect.TypeToken

import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean

internal class AlarmListResponseToken : TypeToken<ResponseBean<AlarmListBean>>()
