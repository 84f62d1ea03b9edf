/*
 * Renders a bird's detail page: a header with the bird's image, name, capture count, an optional
 * description and a learn-more link, then a timeline list of captured records. BirdDetailScreen
 * reads the header data from viewModel.birdSummary. It collects viewModel.uiState for the record
 * list, the snackbar message and the loading flag. Tapping a record's image opens
 * VideoDetailActivity. Tapping its "more" icon stores that record in selectedRecord and opens
 * MoreActionDialog, whose download and delete callbacks pass the stored record back to the view
 * model. RecordDataItem, RecordDateItem and RecordTimeItem each draw a 12dp strip with a 1dp line
 * at its centre, so stacked rows form one vertical timeline.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.mine.local.video.VideoDetailActivity
import net.jalvinex.wansviewplus.support.core.bean.BirdRecord
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary
import net.jalvinex.wansviewplus.ui.LoadingIndicator

/**
 * Top-level screen that wires the view model to the header, the record list, the action dialog,
 * the snackbar and the loading overlay. It keeps the dialog's open flag and the targeted record as
 * local remembered state, not in the view model.
 */
@Composable
fun BirdDetailScreen(
    onShowSnackBar: suspend (message: String, actionLabel: String?) -> Boolean,
    modifier: Modifier = Modifier,
    viewModel: BirdDetailViewModel = viewModel()
) {
    // collectAsState makes this composable recompose on every uiState emission. Each uiState.value
    // read below therefore sees the latest records, message and loading flag.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // showMore only toggles the dialog. onDismiss never clears selectedRecord, so the record is
    // still set when the download or delete callback runs just after the dialog closes.
    val showMore = remember {
        mutableStateOf(false)
    }
    // 记录选中的记录
    val selectedRecord = remember {
        mutableStateOf<BirdRecord?>(null)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.white))
    ) {
        // The header takes birdSummary straight from the view model rather than from uiState, so
        // it does not change with uiState emissions. The lambda receives the URL from the
        // learn-more row and hands it, with the context, to jumpToDetail.
        BirdIntroduction(birdDetail = viewModel.birdSummary) {
            viewModel.jumpToDetail(context, it)
        }

        // The list is composed only when recordsBean and its records are non-null and the list has
        // at least one entry; otherwise the column holds just the header. toMutableList copies the
        // list to match BirdCapturedRecord's MutableList parameter.
        uiState.value.recordsBean?.records?.takeIf { it.isNotEmpty() }?.let { recordList ->
            val records = recordList.toMutableList()
            BirdCapturedRecord(
                records = records,
                onItemClick = {
                    VideoDetailActivity.launch(context, it.ctime, it.videoUrl)
                },
                onItemMoreClick = {
                    selectedRecord.value = it
                    showMore.value = true
                }
            )
        }
    }

    // The dialog sits outside the Column, so it is composed whether or not there are records. It
    // emits nothing while show is false.
    MoreActionDialog(
        show = showMore.value,
        onDownloadClick = {
            selectedRecord.value?.let {
                // The null check covers the case where no "more" icon has been tapped yet.
                viewModel.download(context, it)
            }
        },
        onDeleteClick = {
            selectedRecord.value?.let {
                // Deletion is identified by the record's scientificName and _id, not by the whole
                // record.
                viewModel.remove(it.scientificName, it._id)
            }
        },
    ) {
        // Setting the flag to false removes the dialog on the next recomposition. Every button and
        // the outside-tap path route through this lambda.
        showMore.value = false
    }

    // Keyed on the message, the effect restarts only when the message value changes. If a new
    // message arrives while onShowSnackBar is still suspended, the earlier coroutine is cancelled
    // before the new one starts. The Boolean it returns is ignored.
    LaunchedEffect(key1 = uiState.value.message) {
        uiState.value.message?.let {
            onShowSnackBar(it, null)
        }
    }

    // The indicator is emitted alongside the content and the dialog, not in place of them.
    if (uiState.value.loading) {
        LoadingIndicator()
    }
}

/**
 * Header block for one bird. A bird whose scientificName is "UnknownBirds" gets a localized
 * placeholder title and no learn-more row.
 */
@Composable
fun BirdIntroduction(
    birdDetail: BirdSummary,
    modifier: Modifier = Modifier,
    onMoreClick: (String) -> Unit
) {
    val context = LocalContext.current
    // The title is chosen in this order: the unknown-bird string for "UnknownBirds", else
    // commonName, falling back to scientificName when commonName is null or empty. For example,
    // commonName "" and scientificName "Parus major" gives "Parus major". With no remember key, it
    // is computed once when the composable enters the composition.
    val title by remember {
        mutableStateOf(
            if ("UnknownBirds" == birdDetail.scientificName) {
                ContextCompat.getString(context, R.string.set_bird_name_unknown)
            } else {
                if (TextUtils.isEmpty(birdDetail.commonName)) birdDetail.scientificName else birdDetail.commonName!!
            }
        )
    }
    // Keyed on recordCount, this is recomputed when the count changes. The count is turned into a
    // string and substituted into the localized format resource.
    val capturedTimes by remember(birdDetail.recordCount) {
        mutableStateOf(
            String.format(
                context.getString(R.string.set_bird_captured_times),
                birdDetail.recordCount.toString()
            )
        )
    }

    Column(
        modifier = modifier.background(colorResource(R.color.white))
    ) {
        Row(
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .fillMaxWidth()
                .height(90.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is cropped to fill a 90dp square, matching the row height. The
            // bird_default drawable shows while the request loads.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(birdDetail.albumUrl)
                    .crossfade(true)
                    .build(),
                modifier = Modifier.size(90.dp),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.bird_default),
            )

            // weight(1f) gives the text column all the width left after the image. The title wraps
            // to at most two lines before it is ellipsized.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = title,
                    color = colorResource(R.color.gray_first),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    text = capturedTimes,
                    color = colorResource(R.color.gray_second),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The description row is omitted entirely when the description is null or empty, so no top
        // padding is left behind.
        if (!birdDetail.description.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp),
                text = birdDetail.description,
                color = colorResource(R.color.gray_second),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The same "UnknownBirds" sentinel as the title hides this row. When shown, the whole
        // 24dp-high row is the tap target and passes wikipediaUrl to onMoreClick.
        if ("UnknownBirds" != birdDetail.scientificName) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .height(24.dp)
                    .clickable {
                        onMoreClick.invoke(birdDetail.wikipediaUrl)
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.cloud_storage_learn_more),
                    color = colorResource(R.color.colorPrimary),
                    fontSize = 12.sp
                )

                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.ic_direction_right),
                    contentDescription = null,
                    tint = colorResource(R.color.colorPrimary)
                )
            }
        }
    }
}

/**
 * Bottom action sheet built from a full-screen Dialog. It offers download, delete and cancel; each
 * button closes the sheet through onDismiss.
 */
@Composable
fun MoreActionDialog(
    show: Boolean,
    onDownloadClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // When show is false, nothing is composed, so the Dialog window is removed.
    if (show) {
        // onDismissRequest passes a back press or outside touch on to onDismiss, which closes
        // the sheet, as do the onDismiss calls below.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            // With usePlatformDefaultWidth false, this Box can span the whole window. Its click
            // handler catches taps on the area above the sheet and dismisses.
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .clickable {
                        onDismiss.invoke()
                    }
            ) {
                // 内容
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.white))
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // onDismiss runs before the action, so the sheet closes first. The action
                    // still runs in the same click, and the caller's stored record stays available
                    // to it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clickable {
                                onDismiss.invoke()
                                onDownloadClick.invoke()
                            }
                    ) {
                        // Text：行为描述
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(id = R.string.play_title_download),
                            color = colorResource(id = R.color.gray_first),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                    // Same order as download: close first, then run the delete callback.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clickable {
                                onDismiss.invoke()
                                onDeleteClick.invoke()
                            }
                    ) {
                        // Text：行为描述
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(id = R.string.common_delete),
                            color = colorResource(id = R.color.gray_first),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                    // Cancel only dismisses and triggers no action.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clickable {
                                onDismiss.invoke()
                            }
                    ) {
                        // Text：行为描述
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(id = R.string.common_cancel),
                            color = colorResource(id = R.color.gray_second),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }

            }
        }
    }
}

/**
 * Lazy list of record rows inside 24dp padding. Each row's callbacks capture its own record, so
 * the callers receive the tapped BirdRecord. The index from itemsIndexed is not used, and no keys
 * are given, so items are tracked by position.
 */
@Composable
fun BirdCapturedRecord(
    records: MutableList<BirdRecord>,
    onItemClick: (BirdRecord) -> Unit,
    onItemMoreClick: (BirdRecord) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.padding(24.dp)
    ) {
        itemsIndexed(records) { _, record ->
            RecordDataItem(
                data = record,
                onItemClick = {
                    onItemClick.invoke(record)
                },
                onMoreClick = {
                    onItemMoreClick.invoke(record)
                }
            )
        }
    }
}

/**
 * 数据item
 */
@Composable
fun RecordDataItem(
    data: BirdRecord,
    onItemClick: () -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // colorResource is a composable call, so the colour is read here. The Canvas draw lambda below
    // is not a composable scope and cannot call it.
    val lineColor = colorResource(R.color.gray_line)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(color = colorResource(R.color.white)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp strip draws a 1dp line at x = 6dp, its centre, from top to bottom. Consecutive
        // rows therefore join into one unbroken line.
        Canvas(
            modifier = Modifier
                .width(12.dp)
                .fillMaxHeight()
        ) {
            // 持续线条
            val strokeWidth = 1.dp.toPx()
            val x = 6.dp.toPx()
            drawLine(
                color = lineColor,
                start = Offset(x, 0f),
                end = Offset(x, size.height),
                strokeWidth = strokeWidth
            )
        }

        // 图片
        Box(
            modifier = Modifier
                .padding(start = 4.dp)
                .fillMaxHeight()
                .width(144.dp)
                .clickable {
                    // Only the image area opens the video; the rest of the row has no click
                    // handler.
                    onItemClick.invoke()
                }
        ) {
            // ContentScale.Inside scales a larger image down to fit the 144dp by 80dp box and
            // leaves a smaller one at its own size. The play icon is centred on top of it.
            AsyncImage(
                modifier = Modifier.matchParentSize(),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(data.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                placeholder = painterResource(R.drawable.bird_default),
            )

            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_play),
                contentDescription = "play",
                tint = colorResource(id = R.color.day_white)
            )
        }

        // weight(1f) makes the text column fill the space between the image and the trailing
        // "more" icon. It stacks a label, the feeder's name and the feeder's did.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.set_bird_captured_by),
                fontSize = 12.sp,
                color = colorResource(id = R.color.gray_third),
                overflow = TextOverflow.Ellipsis
            )

            Text(
                text = data.feeder.name,
                fontSize = 12.sp,
                color = colorResource(id = R.color.gray_second),
                overflow = TextOverflow.Ellipsis
            )

            Text(
                text = data.feeder.did,
                fontSize = 11.sp,
                color = colorResource(id = R.color.gray_second),
            )
        }

        // The trailing icon is the only way to open the action sheet for this record.
        Icon(
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    onMoreClick.invoke()
                },
            painter = painterResource(id = R.drawable.ic_operate),
            contentDescription = null,
            tint = colorResource(id = R.color.gray_second)
        )
    }

}

/**
 * 日期item
 */
@Composable
fun RecordDateItem(
    isExpanded: Boolean,
    isToday: Boolean,
    modifier: Modifier = Modifier,
    date: String? = null,
) {
    // Date row for the timeline. Both colours are read outside the Canvas for the same reason as
    // in RecordDataItem.
    val primary = colorResource(R.color.colorPrimary)
    val lineColor = colorResource(R.color.gray_line)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(20.dp)
            .background(color = colorResource(R.color.white)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Canvas(
            modifier = Modifier
                .width(12.dp)
                .fillMaxHeight()
        ) {
            // 持续线条
            val strokeWidth = 1.dp.toPx()
            val x = 6.dp.toPx()
            // When expanded, the line starts at the vertical centre, so it begins at the dot and
            // runs down; on a 20dp row that is 10dp. When collapsed, it crosses the full height
            // like the other rows.
            drawLine(
                color = lineColor,
                start = Offset(x, if (isExpanded) size.height / 2 else 0f),
                end = Offset(x, size.height),
                strokeWidth = strokeWidth
            )

            // 外圆点
            if (isExpanded) {
                // The 6dp-radius halo at 15% alpha spans the full 12dp strip width. It is drawn
                // before the inner dot so the dot stays on top.
                drawCircle(
                    color = primary,
                    radius = 6.dp.toPx(),
                    center = Offset(x, size.height / 2),
                    alpha = 0.15f
                )
            }

            // 内圆点
            drawCircle(
                color = if (isExpanded) primary else lineColor,
                radius = 3.dp.toPx(),
                center = Offset(x, size.height / 2)
            )
        }

        // isToday overrides any date passed in. A null date with isToday false shows an empty
        // string.
        Text(
            modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            text = if (isToday) stringResource(id = R.string.common_today) else (date ?: ""),
            color = colorResource(R.color.gray_first),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * 时间Item
 */
@Composable
fun RecordTimeItem(
    time: String,
    modifier: Modifier = Modifier
) {
    // Time row: the same straight 1dp timeline segment as RecordDataItem, with no dot, followed by
    // the time text.
    val lineColor = colorResource(R.color.gray_line)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(20.dp)
            .background(color = colorResource(R.color.white)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Canvas(
            modifier = Modifier
                .width(12.dp)
                .fillMaxHeight()
        ) {
            // 持续线条
            val strokeWidth = 1.dp.toPx()
            val x = 6.dp.toPx()
            drawLine(
                color = lineColor,
                start = Offset(x, 0f),
                end = Offset(x, size.height),
                strokeWidth = strokeWidth
            )
        }

        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = time,
            color = colorResource(R.color.gray_second),
            fontSize = 12.sp
        )
    }
}
