/*
 * Builds the content of a rename dialog for one favorite: a rounded card with a title, a
 * single-line text field bound to textState, and two buttons. The class holds no state of its own.
 * textState and openAlertDialog belong to the caller, and the text-field and button callbacks are
 * built from them on each composition. Only the second button's callback is given the coroutine
 * scope and the favorite item together with both states.
 */
package com.security.brows.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.security.brows.room.BrowsWebFavoriteBean
import kotlinx.coroutines.CoroutineScope

class CardContentLambda(
    private val textState: MutableState<String>,
    private val openAlertDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val item: BrowsWebFavoriteBean
) {
    /**
     * Because this is an operator invoke, an instance can be called like a composable function,
     * for example CardContentLambda(...)().
     */
    @Composable
    operator fun invoke() {
        //内容
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 标题
                Text(
                    "重命名", modifier = Modifier.padding(16.dp), maxLines = 1
                )

                //输入框
                OutlinedTextField(
                    value = textState.value, onValueChange = UpdateTitleText(textState),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    label = { Text("名称") },
                    singleLine = true
                )

                //按钮
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {

                    // This button's DismissDialogAction callback gets only openAlertDialog, while
                    // the second button's SaveFavorite also gets scope, item and textState.
                    TextButton(
                        onClick = DismissDialogAction(openAlertDialog), modifier = Modifier.padding(8.dp)
                    ) {
                        Text("不同意")
                    }

                    TextButton(
                        onClick = SaveFavorite(
                            scope, openAlertDialog, item, textState
                        ), modifier = Modifier.padding(8.dp)
                    ) {
                        Text("同意")
                    }
                }
            }
        }
    }
}
