/*
 * Pages stored alarms out of a greenDAO table and refills that table from a camera's alarm-list
 * endpoint, delivering each result on the Android main thread. refreshAlarmList clears the table,
 * posts one request, flags each alarm with its detected object categories, inserts the alarms and
 * returns the first filtered page of 10. loadAlarms then reads later pages from the same table.
 * All three work methods share one disposable, so starting any of them cancels whatever chain is
 * still running. They also share the page counter, which advances after each delivered page and
 * goes back to zero when a filter changes or a refresh starts.
 */
package net.jalvinex.wansviewplus.main.alert

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONObject

class AlertDataHelper {

    private val dao: AlarmBeanDao = MainApplication.getInstance().daoSession.alarmBeanDao
    /**
     * Setting either filter sends the next load back to offset 0, so results for the new filter
     * start from the newest matching row.
     */
    var typeFilter: String? = null
        set(value) {
            field = value
            page = 0
        }
    var objectFilter: String? = null
        set(value) {
            field = value
            page = 0
        }
    /**
     * Zero-based index of the next page to read; the offset is page times size, so page 2 with
     * size 10 skips 20 rows.
     */
    private var page: Int = 0
    /**
     * Holds the single chain in flight; every method disposes it before replacing it, so a
     * superseded request never reaches its listener.
     */
    private var disposable: Disposable? = null

    @Synchronized
    fun loadAlarms(size: Int, listener: ApiCallback<List<AlarmBean>?>) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposable = Single.create<List<AlarmBean>> {
            val queryBuilder = applyFilters(dao.queryBuilder()
                    .orderDesc(AlarmBeanDao.Properties.Ctime)
                    .offset(page * size)
                    .limit(size), typeFilter, objectFilter)
            // forCurrentThread returns a query instance bound to the io thread running this block.
            it.onSuccess(queryBuilder.build().forCurrentThread().list())
        }.delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // page only advances on success, so a failed or cancelled load asks for the
                    // same page again next time.
                    page++
                    listener.onSuccess(it)
                }, {
                    it.printStackTrace()
                    // Failures are reported with code -1 and the throwable's message, which can be
                    // null.
                    listener.onFail(-1, it.message)
                })
    }

    @Synchronized
    fun cancelPending() {
        // Leaves the reference in place; later calls see it as disposed and skip it.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    @Synchronized
    fun deleteByCts(cts:String){
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposable = Single.just(1).map {
            val queryLi = dao.queryBuilder().where(AlarmBeanDao.Properties.Cts.eq(cts)).list()
            queryLi?.let {
                for (bean in it) {
                    dao.delete(bean)
                }
            }
        }.onErrorReturn {

        }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    @Synchronized
    fun refreshAlarmList(deviceId: String, cdate: String, ctime: String, today: Int, todayFirst: Int, listener: ApiCallback<List<AlarmBean>?>) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposable = Single.just(1).map {
            // Paging is reset and the table is wiped before the request, so the table stays empty
            // if the request fails.
            page = 0
            dao.deleteAll()
            1
        }.map {
            var alarms: MutableList<AlarmBean>? = null
            val camera = MainApplication.getInstance().deviceCache[deviceId]
            val params = JSONObject()
            params.put("deviceId", deviceId)
            // camera!! throws when deviceId is not in the cache, and that error reaches
            // listener.onFail.
            params.put("accessKey", camera!!.accessKey)
            params.put("tzValue", camera.timeConfig.tzValue)
            params.put("cdate", cdate)
            params.put("ctime", ctime)
            params.put("today", today)
            params.put("todayFirst", todayFirst)
            params.put("limit", -1)
            val requestPath: String
            // With isNeedChangeUrl set, the path is "/v1/" plus the device type, followed by the
            // constant with its "/v1" removed.
            requestPath = if (camera.isNeedChangeUrl) {
                "/v1/" + camera.deviceType + ServiceConfig.URL_EMC_ALARMS_LIST.replace("/v1", "")
            } else {
                ServiceConfig.URL_EMC_ALARMS_LIST
            }
            val post = OkGo.post<String>(camera.emcUrl + requestPath)
                    .tag(this@AlertDataHelper)
                    .upJson(ServiceConfig.buildRequestJson(params, null))
            // A blocking call, which is allowed here because this map runs on the io thread.
            val response = post.execute()
            if (response.isSuccessful) {
                var responseStr: String? = response.body?.string() ?: null
                responseStr?.let {
                    val resultType = object :
                            TypeToken<ResponseBean<AlarmListBean?>?>() {}.type
                    val resutlBean: ResponseBean<AlarmListBean?> = Gson().fromJson(responseStr, resultType)
                    resutlBean.result?.let {
                        alarms = it.alarms
                    }
                }
            } else {
                response.close()
            }
            // Stays null when the status is not successful, the body is empty or the response has
            // no result.
            alarms
        }.map {
            // Flag each alarm with the object categories reported in its cognitives
            it?.let {
                if (it.isNotEmpty()) {
                    for (alertBean in it) {
                        val cognitives = alertBean.cognitives
                        if (null == cognitives || cognitives.size <= 0) {
                            continue
                        }
                        for (cognitiveBean in cognitives) {
                            // Matching ignores case, and flags are only ever set to 1. The face
                            // flag has no matching category in applyFilters.
                            if (cognitiveBean.type.equals("humanoid", true)) {
                                alertBean.human = 1
                            }
                            if (cognitiveBean.type.equals("face", true)) {
                                alertBean.face = 1
                            }
                            if (cognitiveBean.type.equals("package", true)) {
                                alertBean._package = 1
                            }
                            if (cognitiveBean.type.equals("pet", true)) {
                                alertBean.pet = 1
                            }
                            if (cognitiveBean.type.equals("vehicle", true)) {
                                alertBean.vehicle = 1
                            }
                        }
                    }
                }
            }
            it
        }.map {
            it?.let {
                if (it.isNotEmpty()) {
                    // Inserts the whole list in one transaction.
                    dao.insertInTx(it)
                }
            }
        }.map {
            // page was reset to 0 above, so this reads the newest 10 matching rows at offset 0.
            val queryBuilder = applyFilters(dao.queryBuilder()
                    .orderDesc(AlarmBeanDao.Properties.Ctime)
                    .offset(page * 10)
                    .limit(10), typeFilter, objectFilter)
            queryBuilder.build().forCurrentThread().list()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    page++
                    listener.onSuccess(it)
                }, {
                    it.printStackTrace()
                    listener.onFail(-1, it.message)
                })
    }

    // Restricts the query by alarm type and by detected object category
    private fun <T> applyFilters(sta: QueryBuilder<T>, type: String?, cate: String?): QueryBuilder<T> {
        // Type 5013 matches rows of 5010, 5012 or 5013; 5010 and 5012 each also match 5013. Any
        // other value, including null, adds no type restriction.
        val typeExp: WhereCondition? = when (type) {
            "4030" -> AlarmBeanDao.Properties.Type.eq("4030")
            "5010" -> sta.or(AlarmBeanDao.Properties.Type.eq("5010"),
                    AlarmBeanDao.Properties.Type.eq("5013"))
            "5012" -> sta.or(AlarmBeanDao.Properties.Type.eq("5012"),
                    AlarmBeanDao.Properties.Type.eq("5013"))
            "5013" -> sta.or(AlarmBeanDao.Properties.Type.eq("5010"),
                    AlarmBeanDao.Properties.Type.eq("5012"),
                    AlarmBeanDao.Properties.Type.eq("5013"))
            "6010" -> AlarmBeanDao.Properties.Type.eq("6010")
            else -> null
        }
        val cateExp: WhereCondition? = when (cate) {
            "humanoid" -> AlarmBeanDao.Properties.Human.eq(1)
            "pet" -> AlarmBeanDao.Properties.Pet.eq(1)
            "vehicle" -> AlarmBeanDao.Properties.Vehicle.eq(1)
            "package" -> AlarmBeanDao.Properties._package.eq(1)
            else -> null
        }
        // When both conditions exist they are joined with AND in one where call; when there is
        // one, only it is applied; when there are none, the builder is left as it is. The same
        // builder is changed in place and returned.
        typeExp?.let {
            cateExp?.let {
                sta.where(typeExp, cateExp)
            } ?: let {
                sta.where(typeExp)
            }
        } ?: let {
            cateExp?.let {
                sta.where(cateExp)
            }
        }
        return sta
    }

    companion object
}
