/*
 * Lets the signed-in user page through device groups in a carousel, pick one, and create, rename
 * or delete groups through the user API. Groups come from the application-wide list and go to
 * DeviceGroupAdapter, whose listener sends rename, delete and select actions back into this
 * activity. Each server call shows a progress dialog keyed by TAG and closes it in both callbacks,
 * but changes the adapter only on success. The chosen page index is stored in the "ACCOUNT"
 * preferences under a key ending in the login username, and it is restored on the next opening.
 * initView must run before initData, because initData uses the adapter and pager that initView
 * creates.
 */
package net.jalvinex.wansviewplus.main.device.group

import app.cache.SigninManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dialog.GroupNameDialog
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePage2Indicator
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import util.ToastUtil

class DeviceGroupSelectActivity : BaseTittleActivity() {
    lateinit var circleIndicator: CirclePage2Indicator
    lateinit var viewPager: ViewPager2
    lateinit var groupAdapter: DeviceGroupAdapter

    lateinit var userApiUnit: UserApiUnit
    /**
     * Listener callbacks index into this list with adapter positions, so its order has to match
     * the adapter's pages.
     */
    lateinit var groupList: List<GroupInfoData>
    override fun getLayoutId(): Int {
        return R.layout.activity_device_group_select
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        userApiUnit = UserApiUnit(this)
        groupList = loadGroups()
        groupAdapter.setGroups(groupList)

        // Reads the index saved by saveSelectedPosition for this username, with 0 as the default;
        // for example, a stored 3 with only two groups fails the size check below, so the pager
        // stays on page 0.
        val currentIndex =
            SPUtil.getInstance(this, "ACCOUNT").get(
                String.format(
                    "DEVICE_QUALITY_SELECT_POSITION_%1\$s", SigninManager.getInstance().loginUsername
                ),
                0
            ) as Int
        if (currentIndex < groupList.size) {
            viewPager.setCurrentItem(
                currentIndex, true
            )
        }
    }

    override fun initView() {
        super.initView()

        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setRightImg(R.mipmap.ic_add)
        toolbar.setTittle(getString(R.string.device_quad_screen_groups))
        viewPager = findViewById(R.id.vp_view_pager)

        // To show pages next to the current one.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val pagerPadding = recyclerView.resources.getDimensionPixelOffset(
            R.dimen.page_margin
        )
        val pagerMargin = 5
        recyclerView.setPadding(pagerPadding, pagerMargin, pagerPadding, pagerMargin)
        // Without clipToPadding = false, the padded edge area would hide the neighbouring pages
        // instead of showing them.
        recyclerView.clipToPadding = false

        groupAdapter = DeviceGroupAdapter(this)
        viewPager.adapter = groupAdapter
        groupAdapter.setListener(object : DeviceGroupAdapter.GroupActionListener {
            override fun onGroupRenamed(position: Int) {
                // This item is already in groupList, so onGroupClicked takes the rename path and
                // sends whatever name the object holds at that moment.
                onGroupClicked(groupList[position])
            }

            override fun onGroupDeleted(position: Int) {
                // Guards against indexing into an empty list.
                if (groupList.size > 0) {
                    deleteGroup(groupList[position])
                }
            }

            override fun onGroupSelected(position: Int) {
                saveSelectedPosition(position)
            }
        })


        // Keeps up to 8 pages on each side attached, the same figure as the group cap checked in
        // onClickView.
        viewPager.setOffscreenPageLimit(8)
        circleIndicator = findViewById(R.id.cpi_circle_indicator)
        circleIndicator.setViewPager(viewPager)
        viewPager.setPageTransformer(ZoomOutPageTransformer())
    }

    override fun onClickView(view: View?) {
        super.onClickView(view)
        when (view?.id) {
            R.id.rl_right -> {
                // Creation is refused once the list holds 8 groups, before any dialog or server
                // call.
                if (groupList.size == 8) {
                    ToastUtil.show(getString(R.string.device_groups_max_tip))
                    return
                }
                showCreateGroupDialog()
            }
        }
    }

    private fun createGroup(name: String) {
        val itemGroup = GroupInfoData().apply {
            this.name = name
        }
        progressDialogManager.show(TAG, this)
        userApiUnit.createGroup(name, object : ApiCallback<String> {
            override fun onSuccess(groupid: String?) {
                progressDialogManager.close(TAG, 1)
                // The server-issued id is set before onGroupClicked runs; because the new object
                // is not in groupList, it goes to the adapter's addGroup rather than to
                // renameGroup.
                itemGroup.groupid = groupid
                onGroupClicked(
                    itemGroup
                )
                viewPager.setCurrentItem(groupList.size - 1, true)
            }

            override fun onFail(code: Int, message: String?) {
                // On failure, only the progress dialog is closed: nothing is added and no message
                // is shown.
                progressDialogManager.close(TAG, 1)
            }
        })
    }

    private fun loadGroups(): List<GroupInfoData> {
        return if (MainApplication.instance.groups == null) ArrayList() else MainApplication.instance.groups
    }

    // Existing groups are renamed, new ones are added to the adapter.
    private fun onGroupClicked(data: GroupInfoData) {
        // Relies on GroupInfoData equality to decide between a rename and an add.
        if (groupList.contains(data)) {
            renameGroup(data)
        } else {
            groupAdapter.addGroup(data)
        }
    }

    private fun showCreateGroupDialog() {
        val groupNameDialog =
            GroupNameDialog(this)
        groupNameDialog.setListener {
            createGroup(it)
            // The dialog closes as soon as the request starts, before the server answers.
            groupNameDialog.dismiss()
        }
        groupNameDialog.show()
    }

    fun saveSelectedPosition(position: Int) {
        SPUtil.getInstance(this, "ACCOUNT").put(
            String.format(
                "DEVICE_QUALITY_SELECT_POSITION_%1\$s", SigninManager.getInstance().loginUsername
            ), position
        )
        // Selecting a group closes the screen right after its index is stored.
        finish()
    }

    fun deleteGroup(groupInfoData: GroupInfoData) {
        progressDialogManager.show(TAG, this)
        userApiUnit.deleteGroup(groupInfoData.groupid, object : ApiCallback<Any?> {


            override fun onFail(code: Int, message: String?) {
                progressDialogManager.close(TAG, 1)
            }

            override fun onSuccess(result: Any?) {
                // The group leaves the adapter only after the server confirms, and a failure
                // leaves the page in place.
                groupAdapter.removeGroup(groupInfoData)
                progressDialogManager.close(TAG, 1)
            }

        })
    }

    fun renameGroup(groupInfoData: GroupInfoData) {
        progressDialogManager.show(TAG, this)
        userApiUnit.renameGroup(
            groupInfoData.name,
            groupInfoData.groupid, object : ApiCallback<Any?> {


                override fun onFail(code: Int, message: String?) {
                    progressDialogManager.close(TAG, 1)
                }

                override fun onSuccess(result: Any?) {
                    progressDialogManager.close(TAG, 1)
                    // The adapter refreshes only after the server accepts the new name; onFail
                    // leaves the adapter untouched.
                    groupAdapter.updateGroup(groupInfoData)
                }

            })
    }


}
