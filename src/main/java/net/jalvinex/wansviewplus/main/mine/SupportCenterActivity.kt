/*
 * Lists support tips from the server and offers a button that opens the FAQ screen. initView sets
 * up the toolbar and the RecyclerView with its adapter and spacing, then starts loadSupportTips,
 * whose success callback fills the adapter, so the adapter must exist before the request starts.
 * The layout comes from getLayoutId rather than from a binding.
 */
package net.jalvinex.wansviewplus.main.mine

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.mine.adapter.SupportCenterAdapter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.SupportTipApi
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean

class SupportCenterActivity : BaseTittleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_support_center
    }

    /**
     * Created in initView before loadSupportTips runs, so the success callback can reach it.
     */
    private lateinit var adapter: SupportCenterAdapter
    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        getToolbar().setTittle(this.getString(R.string.me_help_center))
        getToolbar().setLeftImg(R.mipmap.ic_back)
        val maxVersionServerTip = findViewById<View>(R.id.rv_recycler) as RecyclerView
        adapter = SupportCenterAdapter()
        maxVersionServerTip.layoutManager = LinearLayoutManager(this)
        maxVersionServerTip.adapter = adapter
        maxVersionServerTip.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item also gets a top margin.
                if (maxVersionServerTip.getChildAdapterPosition(view) == 0) {
                    // For example, three items get 24dp above the first and 24dp below each, so
                    // every gap is 24dp; dp2px converts the value for the screen density.
                    outRect.set(0,DensityUtil.dp2px(this@SupportCenterActivity,24),0,DensityUtil.dp2px(this@SupportCenterActivity,24))
                } else {
                    outRect.set(0,0,0,DensityUtil.dp2px(this@SupportCenterActivity,24))
                }
            }
        })
        loadSupportTips()

        val btn = findViewById<View>(R.id.btn_go) as AppCompatButton
        btn.setOnClickListener {
            openFaq()
        }
    }

    private fun loadSupportTips() {
        // The progress dialog is closed in both callbacks; on failure the list keeps whatever it
        // held and no message is shown.
        progressDialogManager.show(TAG, this)
        SupportTipApi(this).getSupportTips(object : ApiCallback<List<UserSupportTipBean>> {
            override fun onSuccess(result: List<UserSupportTipBean>?) {
                progressDialogManager.close(TAG, 1)
                // A null result is passed on as null; otherwise the list is cast to ArrayList for
                // the adapter.
                adapter.setItems(result as ArrayList<UserSupportTipBean>?)
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                progressDialogManager.close(TAG, 1)
            }
        })
    }

    private fun openFaq() {
        startActivity(Intent(this, FAQActivity::class.java))
    }
}
