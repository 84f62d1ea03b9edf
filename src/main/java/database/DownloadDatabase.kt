/*
 * Thin facade: each Dao method hands its model to the DownloadRepository singleton's matching
 * insertOrReplace method.
 */
package database

import app.download.DownloadRepository
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel

/** Where download tasks, their playlists and segments are stored (the greenDAO download tables). */
object DownloadDatabase {

    object Dao {
        fun insertTask(task: TaskModel) = DownloadRepository.getInstance().insertOrReplaceTask(task)

        fun insertM3u8(m3u8: M3U8Model) = DownloadRepository.getInstance().insertOrReplaceM3u8(m3u8)

        fun insertTs(ts: TsModel) = DownloadRepository.getInstance().insertOrReplaceTs(ts)
    }

    /**
     * Returns the same Dao object on every call; it holds no state.
     */
    fun dao(): Dao = Dao
}
