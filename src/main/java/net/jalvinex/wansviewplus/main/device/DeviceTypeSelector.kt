/*
 * Shows the add-device types from DeviceInfoDictionary as a list of their titles that can be
 * tapped, and hands the tapped DeviceTypeItem to onSelect.
 */
package net.jalvinex.wansviewplus.main.device

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

/**
 * Pairs a device type with the string resource of its title. The type is read through
 * getDeviceType.
 */
class DeviceTypeItem(private val type: Int, val title: Int) {
    fun getDeviceType(): Int = type
}

/** Lists every add-device type; a tap hands the picked item to [onSelect]. */
@Composable
fun deviceTypeSelector(onSelect: (DeviceTypeItem) -> Unit) {
    // Built once while this stays in composition: the dictionary's entries in index order, minus
    // those whose tittle is 0 because 0 names no string resource, each turned into a
    // DeviceTypeItem.
    val types = remember {
        val list = DeviceInfoDictionary.getAddDeviceDataList()
        (0 until list.size()).map { list.valueAt(it) }.filter { it.tittle != 0 }.map { DeviceTypeItem(it.type, it.tittle) }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(types) { item ->
            Text(stringResource(item.title), Modifier.fillMaxWidth().clickable { onSelect(item) }.padding(16.dp))
        }
    }
}
