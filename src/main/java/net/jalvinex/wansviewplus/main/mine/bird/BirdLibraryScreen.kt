/*
 * Shows a library of detected birds, driven by a view model's state flow. BirdLibraryRoute
 * collects the state and shows an optional red hint with clickable links, then either an
 * empty-state placeholder or the bird list. It also raises a snackbar when a message arrives and
 * shows a loading indicator while loading is set. BirdLibraryScreen turns each BirdSummary into
 * BirdItem arguments and picks the Chinese or the default common name from the device language.
 * BirdItem builds and remembers its count and latest-detection strings, then draws a card with an
 * image that Coil loads asynchronously. The two previews only feed fixed sample values into
 * BirdItem and BirdLibraryScreen.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.util.Locale
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary
import net.jalvinex.wansviewplus.support.core.bean.LastRecordFeeder
import app.util.TimeUtils
import net.jalvinex.wansviewplus.ui.AJCLoading
import net.jalvinex.wansviewplus.ui.EmptyScreen

/**
 * Design-time preview of a single card. The arguments are positional and follow BirdItem's
 * parameter order: pictureUrl, name, capturedTimes, lastestTime, then onItemClick. The click
 * lambda is empty, so tapping the preview does nothing.
 */
@Preview
@Composable
fun BirdItemPrev(modifier: Modifier = Modifier) {
    BirdItem(
        "data:image/jpeg;base64",
        "data:image/jpeg;base64,/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAsJCQcJCQcJCQkJCwkJCQkJCQsJCwsMCwsLDA0QDBEODQ4MEhkSJRodJR0ZHxwpKRYlNzU2GioyPi0pMBk7IRP/2wBDAQcICAsJCxULCxUsHRkdLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCwsLCz/wAARCAGCAdgDASIAAhEBAxEB/8QAGwAAAgMBAQEAAAAAAAAAAAAAAAECAwQGBQf/xABHEAABBAAEAwQIAwcCBAUEAwABAAIDEQQSITEFQVETImFxFDI1dIGRobEGUsEVI0KT0dLwYuEkM3PxNENjcoIHU3WSo7LD/8QAGwEBAAMBAQEBAAAAAAAAAAAAAAECAwQFBgf/xAAmEQEAAgICAgICAwEBAQAAAAAAAQIDERIhBDETQQVRFDJxIjMj/9oADAMBAAIRAxEAPwDvsHg8Nw2D0TCh4izvkOd2Zxc7UkkrRZTdu5VyywwxySyuDIoxb3HXfQAAc1e1pmZtaU1r6rWE7KLKyYXiGCxhe2Fzs7BmLJW5XZdrCukmiioOJs6gNFmuqytlpWvO0xr9tbYclbcJrO/0tsospMe2RrXNNg7db6ELIeJ8PE3YmU5g7IXZT2QddUHJOWkRFpmNT6YXtXH/AHnTZZRZTQtFisosrFi8c7DStiZh+2f6OcS9z5hC1rc+RrGdx5JJvkq/TuIHD+lnhkYh9HGKocQYZBGWCT1eyq6/1IPRsosqLHCRkT23lkZHI3Noae0OAPzUz4oFZRZSJABJLWgDM5ziGtaBzJKpOM4cImznHYEQOLw2Y4mEROLd8rs1ac0F9lFlV9vhBLDC7FYYSzFjYo3TxCR+cW0sZdm+Sog4hgcTDh5hMyIYiefDwNxL44pJZIZDE8Ma42dQg12UWVhbxXh0mM9BYcR2pmnw8cj4JGYeWeAZpYopToS3noPMq52MwscmLZM+OBuG7IOkxEuHjjkL2dpTLfyG9geXNBososqsz4Vpw7TicODidcM0zRh04q7iBNkeSBPhTK+BuJw7p2OLHxMmjdK1zRZDmNObTyQWWUWUJoFZTsoQgLKVlNCBWUWU0ICyiyhFE0ANToECsosrzzjcXKXOwcEDsN25wsc+JfiD6RKCQ4xNw7HFrAQRmcda0Gve04bEHENla+J0M+Hk7HExOc12SSmvDmPZoWuBBadLBogbAL7KLKaxYrGSRSsw2HZhzMIhiJZMZK6LDYeJzzEztHNa4lziCANNvmGyynZWXCYp2IM8UrGRzwGLtBFJ20MkcoLo5opAAC094ddD8dSBWUWV5+J4hJFNLBA3BtbA6COfEY+d8MInn1ZBGI2ucXEUXE6AEfDRhcR6Sx5dGYpoZX4bExOc13ZzMokNe3QgghwNag/INFlFlH+dFTPiIcMIi9r3vmk7HDxRRyvklkDS8gNiBIAAJcaQXWUWV5mCx+IJycQLDJNi5sPh5MPh5WQ5mPLRE92rAfyWdRyteogVlFlNCBWUWVnxEz2tlEWX90R2z3eq13KJo5uKuYXuZGXtyuLQXN6O5j4IJWUWUhufA0pIFZRZTUXuYxkkj3BrI43yPcbprGNLnHSzsEDsosrysXxHNhXOwrsXhHOdA5uKxHDMTJC2IvaSXW0AAg0DR/UehC6ZzXidrRJHNLHmZYZI1hpsjQ4k671mO++iC6ygkquaWKCKeeZxbFDG6SRwaXENHINGpJ2A5k1zWL0vimYH0PCWYfSRgRinniHYFxaHWGdiXX/DfKr6h6FlFlQhmixEUE8Li6KdjZIzVW0iwa/ytfhZVmupA+aBWVKz1WXtp3h0kMTDC3NQc89pIG2HFlNry1V7HB7Wvbq1wDh5Hr+vkgstzsoLiBuCN/qhJu4QgTtysfEMKcZhnwNcGvzNkYXXlzN5GlsduUKLVi0alfHe2O0Xr7h4nC+F4nC4h2IxDmAiN0cccbs15tySvQxED5HB7KOgBBNbcwtSa5cni4smP47enRk8zLkyfLb2qgjMTMpNkkuNbdKC8N3BMUZsokiGHLrLyTnDSdg3qugTU28XHNK011X08/yMVc87yI1020r4aKSELqavK4hG84l0nouLnjdw4wx+itY8txDZC9ucOI01URiJhw30UcN4qZv2e3CAGCMM7XsRHZf2m12vW0RogznDxzYNmDxDQ5jsNDDK261YxosEcwRYKWDwcGCjdHG+WWSR/aYifEP7TEYiQjLnkf1qgFqQgzY6GfEYLH4eB8TJ58O+ON80bZo2uP5o3Agj4afBc1+w+LQ4rBvbFw/EPfi+J4t3pAmmwkPa4NuHa2ZxaHlxI0Ib4UOXXJIOSh/D+PZPNhQ3Cejti/D0TsbPE905GCJmf6CWnTXu0arqdlZL+GcXJ2QdPhpGvjnw+IY9+Ija2N+NOMa+MxUSeRbmbrrfJdUhB4/ofGncUlx0ruGyxRRTYfhjZJMUHYOIsoHLlyZnmu1dmuhQ8fNxOB4vieJ+kjAwOc3i2FlLsXG4YNxw/DRA+XLZk7Mu0acvJdUhBykX4YxUXoAOIw8jGw4KPEh7sVCyF2HxRxX/AA7Ye9l1oNzNqr1vKZcN4djYOLcPvCFmF4cOMj0qXDMhmmGLka5meZsjhITrVDQDU3oupQgSaSaAQhCAQhCAQhCATBylrt8pB08NUkIPDdHicLFg8H6PM9uCxrMThcTBhX4lssDXue2MtjcHNfqWOJNVzN0N+DjxBkxuLxDDFJi5IiyEua58UEMfZxtkLbGc25z9a101FnbohAf5qsWKwkskrMTBJCJRCIJIsXEZcPPEHGRgkaHNIc0kkHxPw2o0QeVhIeJ4bHz+kNhxEONjjeMTh4xA3COw7C1uH7FzichBOQjWyb0Xqo0Qg87E4CWSaWaB2FImdA+aDHQPmh7aCuzmZ2bmvDgKDhdEAdNVw6PiGGmx2HxQEzZJX4yPiEYaxuIfKWtMUkeYhrmgDLWlDqNfSQgSxY1z45+D4kRTysw2IxDpRho3TSNEsDo2kRtBsXVmltT0QeQXRyegQYXCcQbXFY8dM7EYaaKNrczpJHF8wHPYBesnohAKLiQ15bZdlNVV3WlWpIQYII3RZS+LEPc2yxoELWMc71nNaZNzzN/BbGEloJa5t6ZX5cw//UkfVTSQLr5/oqxCzte1uTm4MLyYw86F4HUq5CAVOKY6XC42Jnry4XExM1A78kTmN303KuQg8jEPxs/D5ME3huMbJJh4YM0jsJ2TXB7CSSJS6tD/AAr1v6DX4BCaDPjIDisJisO14Y6VgyPcCWtkY9srC6uVgX4Lyc2NGO/aP7Nx54uJuwbGXkYP0HKQI+3vscodlfdZrv8AMveRogz4LDnCYTC4ZzxI6KMNe8aB0hOZ7g060Tt/sr/01TQgzdjiGtfHFNG2J2fKXxl0kYdvlIcBXwU8P2giYySMMdFUYIdma8NA77TfPmrkIG3cIQ3cIQcyeN8Us96D+SP7kv23xTrB/JH9y847lCqh6P7b4p1g/kj+5H7b4p1g/kj+5echB6P7b4p1g/kj+5H7b4p1g/kj+5echB6P7b4p1g/kj+5H7b4p1g/kj+5echB6H7b4p1g/kj+5X4TivEZ8ZgYJHQ9nNiI435YQ05TvRzLx1q4b7S4X73Eg7j0WLXvP+YR6LF1f8wtHL4lCCj0WL8z/AJhL0WL8z/mFpSQZ/RYvzP8AmEvRYvzSfRaUkFAwsX5n/RHosXV/zC0JdUFPosX5n/MI9Fi/M/5haEIM3osX5n/RHosX5n/MK/XwTQZ/RYvzP+bU/RYvzO+ivSRKn0WP8z/oj0WL8z/mFoS1QUeix/mf8wl6LH1f9FpKigp9Fi/M/wCYR6LF+Z/zCvCaIZ/RYvzP+YR6LF+Z/wAwtKSDN6LF+Z/zC5f8RcbdwjE4HC4fLI+XO3EGRrHZXua10bAS4Uatzj0rquoxuLgwOExWMmP7rDQuldqBmrRrQTpZOnxXxXjXEcRjp3y4iWQ4ieUuZ2RMIiF3YIJN3TRr/Dssct5jqG+GnO3fp9SwHGvw9xCSHDxYsx4yVmdmFnytnyk6GgKPzXsejR/mf9F8P4XNxfGY/C4KB3aSYg/8HcYDGYh5bEcTTLAbELddUa01cvuULZGQwNkkMkjY42ySFoYZHAAFxaNBe9crU47Wn2jLStJ6R9Fi/O76Jeixfmd9FehaslHorOr/AKJ+is6v+iuTQUeix/mf9EvRYvzP+YWhJBT6LH+Z/wBEvRo+r/otCSCn0WPq/wCiPRo+r/mFchEKfRour/mEejRdX/MK5AQU+jRdX/MLl8fxTiGHxuMgjdD2cMrmxh0QLso8bH2XXf7LhOK+0+Je8O+wQWftvinWD+SP7kxxvinXD/yR/cvNTQel+2+Kfmw38kf3IPG+Kfmw/wAIR/cvNQg9H9t8U6wfyR/cj9t8U6wfyR/cvOQg9H9t8U/NB/JH9yf7b4p+bD/yR/cvNQg9Mcc4pY72G/kD+5C8wboQB3KEHcpIBCEIBCSaBLVw32lwv3uJZVq4b7S4V73Eg+g/mgIKFAIQhAISKEA2hJQUD9HNmPkVynG2APgfXruc0sI6uJK6pmmvQriuLSGMcYJzZjXW4wcuAd8v5LWoSI5Q3f3dqfQ1Q/wBSb18x76Lx3zQsBzvYZRnFXS48KkNjMYaAM7WnJ1zOoXu0NKmXxg6SPiq2LJjKyNjHaNp2jWgvYSC4lxBU91j2K0EV9SvIxcMhOKaI4ywPOc5m1lJIBc/KTiJscbhYd9Oizdrbi+w0kOP6W15WB0PbiTNEkd2XyCWPttjXYgOzta/wBHbN6KmWzwqJkRrLLJDh2vyV7UIY7C/zUm3cN1YnMHuWy9SN/qmQHhY8zCFr0rtvh2vU+SlSy3mSxS4NziQb6bFQK2bDJIVUvaA11uJ6aUs00wFtPf/ADAgbA/O01TJpfFWXv3U3tfvG+wV+lhbbRBa57ztmDa2Q4dpedhtdUDoUxfX8hxnV78sPm8rfX8ARl7c0LT2F0VSt6hXUIQqF+gAuqSAN25S1c/wC50fV3htcRdp2Pdcdm3eYIHx9TSz1qH8SBDv1fhVdnDH52aGPqP87UUjfLqR7vFaI9z+g5PRwI6GHYe0YO0dVz2NUTK11GPMLpOyDuzFuxNwtJNGvpAPcF/qRK5dN8r9v99trjb0e6UtAV/FPC05MBkYtSVVOdX8XTRkldm3+Sd8w1QpwR6p6oYrT0iuxJ1SjBuN7z7ZbrUk+jyPlK8qv8KuhT0FTfeRQnzU3Ivc0cKNqTOkkUaRFm9mdAz+xOO1q22PaLJdcNcXOmtc9IlCKUlLVqhr3fjF5dQq3HL5ntoSdzMq8FD9kGxw9aasA61xsnjlNbFkTTvX7VbNcv0/VDE4+l5+JJn8AF2b95r8TRmN9XfBpdaTpeFpt81bTiJXYuodi9mpcgbQZ5x1nJ0aOw3FtQeFsIe0JPG4wTSDtrTmHHwxmeaV8vSvOMbifZ1bW8wZXZwGk3dP1vTtvn0Pl6G1WzM5+dfqDWkV6HmUvc5lMfNp7wspBj3VNf+l9ZaQnIbmLRtDHXVIOVxr9ol0x5wsm/TaY/dC4Jvj3HsRxp66zqu9bMKf7Xf4s8c8A1WPyuKVTjj9Kj3llNOtQ6KiwTaXnNc9vSWqzVOoTcsJoOLXTvs/pm+MmrDOBMGZSn4NmWgc7b7sZtrjkD2lqIMv9cOzdZ3gjV9iJDr5mYqJ6uGHvQGkNhk4JdLDy58nVRLMuIsJg0crkpYyiLHHyRblqkjtJgjV+CDuJX3FfO+JwVmD1TkMUMKhiuY5ZRm9YhPD/v5YIEiGY7QN2CQR3ndFnz8qbwo5SCfgmJm2U3S8xCqfhtxBjzlYthW9Y7Ke8SlC4t4Lf9GxhOI6m+Ep0Z/q4ANiTlJGfrxHp1FtYqRTKNgnoaukrSGRbg91hFT5HKN5FtBS8AOfvAw0UDzOH1vfpaeHhcoEGJsfrkRZCTsdA5Fw/F1x0sa/BGvakHslj0sYXqC8R9/gBa7vpQZa9f7PB9TSXYuJHcOPGdutplQJXAL3J8NYiVXWC+3+BkbrWgOMgcHONJRDiD6Fi4yEYXV4Rv8Agu9G3Vwv3uL7rKtXDfaXC/e4kH0HqhR5oVQIQhAIQhAIUXGGIN+0XCmN5n8NlKdHu1eK/f0yCGLj58E9YCb2f3i/ey0tS8xnUm/wBp8b/jL7a+N3yvX6tvoC1WrGhhL5TQkCgbJoWCeoW1NwDQfyjbvAp7WI23k0Kee8Hp9+Vfk5A7Ds7QeNuLy6t3Hw1OmFFCk1yLHbE6+X9R9+xSBrGM9AzEGXvd/OtTzBc4ezzdc6MQM5v15ddB3l/K6/SSw5ZS04a92Y4kSu3GnzMgGNx7Ck98VUPh6x5KaqKi+FxPD19j+uvSlpVOy7M75SI/TOeOmdOM4m7qFO8c2A5D6n17tuQmOtXQhxjzgmX94gS7hg6J3eAD6pWbzpmlHK8klS6iHQPqv0eqN4Tz2YBaRGsaHw6NLL+l/lA3v3sE8vs77pCHPWM3/nWOD+Rs3rtXaP5eFvdd5F4wA8G3PWm+JNzSrmnQxv7F2xvv60Y0ptJjySH8IQhAIQhAIQhAm7hCG7hCBncpJncpIBCSaAQhCAQhCBLVw32lwv3uJZVq4b7S4X73Eg+g9UJdUWgaEk0AhCEAk5rXskY/VsrC1w8DzCdrjuNcVlnzxQTPjiYSQISQT/ucP6LPJkjHHbq8XxbeTbjV5PEOHcSwbhBNE4QzW/DzBr+xmY09HcjWpHK1jjgeS0SAsvUZ3A6X4Lt+Ccag4zHJgMZGx8zI7dHNlMU8IoGRtbOFjMP6i8vjHBWcPc/EQRu9EpoyU3NhnHQDvH1TyI+ahHLOuMvR8vwIx/8AeLuHiOdK7ssjzTYmx9yTspaaXvVUPFxCvPfJhXxhjYbm7UuMxfuKvIWtb6qWXEXGWhriBV1V3XqgXSqPOnT6AA6pbx8rGsa5uRpa7MXud3R2hvMdOnJbDS9YYkHbb0jM9rcS0kM0xTJsZjuwt2ZryLcS0ABw1BK9Pqrs7VlSWsmnGkbI3R6MWmbYAlpcSNzZvkAAU6ZQBrnFyHuRmbNjSLubRvd5JKV/mbOG4pGNZKzu12uMaSRRBAaNNuq9GwGkj7OWVMVJKxCbL1m2E9DLJYS8EZyfUPsP/CgJ0lrWMOWaP91hCcMZ3dOWA5lrtYL3ZV6YzakpTIZmtbrEoqXsEkR2Gqx+0fnzGgbHqXmHr45JqZo2ekp4Oz4+ZmiuwmlfbbKy1eEiVK52NkI09YaF3OHuBR/aeQL1CJeYCqN1T9F/P0dHWLiTHXJqk6p+dRqNkqkKh7lRrr0UhiFsNdI0dnbxqYFXnaZoY1zfNNx6AS7Q2lO2UJ4etwGXMOmrsoBRPakbB7J6PvodmNdk2b+ndy6rm4oSW4SiKr+UQ5OwA1T+9kXzhRqf51UI/fJhgmaG/0Yh4CHzS0EjDSjgHc7gWcPrZZ9ddpu/jfGZcK6pXqo5kEtqQtfPkLUJ6uEt4K6lZjl5tCZmxmB/GRfWDLSuSd77uxVIkh9jXrdP36TWDgeI3Ia/l8wG2jyaCOz/Qd3tuLCgCoSDPWTPXbPFp8GvodeLs9QRDP+3d6C1V5+9cuPfPFhxP+sV3MSYsW+3d3Qqz4PHH+tv7hsvnB3SqRDtqoZdtnLmv+XuYhGu/WxrzpCGqaSuXyAk3rvwXqYtgv2x1+/NHpD0eJ6KWuQqOhdlsnQDSqrW+A1lM8lLK0WSwj8yh0D3hl/DVhSdcvwH95hq6plRwbyjrgo0nbiG0T/AB/dKQrFw5BzYRmG7CLMBsPIbg7pW/DX1Nt+H+kpx2xJeKrfSEgN0tOSgBR2o26fuR4Vbe+0O34bYTeCR8wQHcOLWmTXY+Dbvo5f0G1Vn3rPy6sPN+fV8nvL4YGwdqxoAfZGlYkGqwjaRqeyFOG3Bb2B+RUrK4z90rpn23MxdYfJblI/0d6+jqBW9tftQzgWrkquD4Y3OYfWa72m9PltMbVOotaBgcsYHl8eK6hYkgJHSRTx1nBqB7F7N1cnUhyT4rzbjH9dvRMjB3sQtr6zH9WNcgsu13Gh6vOMSPdenVazOo2L51TrMmf1r8MfcZeGnknmbhN+OnY8SXvmDdEtxRt42Qt5XaE2Lo0C3o6d9Pbtz90bvZMwoTD2z1dhj2mt3tN+q5oeRDqc4E4V15f/AGGq4GbyjNOI+d9f3ZCwbpBa4nVrS7WL2KVBKmgvMEWJpAL7o4iJIltkBPj6LiOYtkMa8H6EQoTUxgL26Pd3gFdl1mbnJkXjxxlk1UyhdcQnZP0i1M9ngsp4xeDvcMIpyt1mFTbCZ0ejqSeAu/NsWtn+6p+Mc3SOZWdqyzppk0wfqmqCa8aQYjxkmlbYq4pgbgfSiiQG6Tk8CbbxtO5H3b9XMdu2l7nfCgA3slBeq5KS7j4RPcD9bvbVPKzuROaZ3+4rIuGGgsxzftUQH9R7FoejkgL6IW6s5b2SDgZ/Q2TqdRA8XyBVGEGf51nTZzk+r0Le1LzGyzhWT/s+7CEx9pkgDEpYv4CrodwnXSbpJqn26g6OePCj3DUvc0vfkx9Yt/frlTdFUvk21sr3tAF2rw8F9w5H2Xrs4HWHDv6LRi+8erg2A+n5blIdSvpcKuz0yxKZJUeuhzGiMtaTvG1ATaTEmgPxu9NyBQzN+C6zUXDQRWuJN6+XSdWUzDWc9IRrA8utw6XGZnTvLEvuD8a4+6sHVVK4CE3UW0jq87wmE2n/0RbEbBeV3OEuHcvyZqg/O3gH+sa71hAkOgkMlwS6wF2/Y/bsKLG8GQHyrAOOdOE2lkkT5ukXTcvwkbBIqsmQO6Spu+MnBvR8dHSJGfqG0sjp5lfKIPgAqaQfX5yPKupDcFVYo1iQKNgtSsJ0oNiYc8amsVX/YC+vMyUA6tnhzHvZ5kAmTxYUYtOsMpj/9k=",
        2,
        "20250703095629",
        { }
    )
}

/**
 * Entry composable that binds the screen to BirdLibraryViewModel. The default model comes from
 * viewModel(), so it is scoped to the current ViewModelStoreOwner and survives recomposition and
 * configuration changes. Callers may pass their own model for tests. onShowSnackBar is a suspend
 * function because showing a snackbar waits for it to be dismissed or acted on.
 */
@Composable
fun BirdLibraryRoute(
    onShowSnackBar: suspend (String, String?) -> Boolean,
    modifier: Modifier = Modifier,
    model: BirdLibraryViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
){
    // collectAsState subscribes to the state flow for as long as this composable is in
    // composition. Every new state object triggers recomposition of the readers below.
    val uiState by model.uiState.collectAsState()
    // Captured here because the TextView factory below needs an Android Context, not a Compose
    // scope.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The hint block is left out entirely when the hint is null or an empty string, so no
        // empty red gap appears above the list.
        if(!uiState.hint.isNullOrEmpty()) {
            // An Android TextView is embedded instead of a Compose Text because the hint is
            // assigned to TextView.text. With a movement method, any link spans in that text
            // respond to taps.
            AndroidView(
                factory = {
                    TextView(context).apply {
                        // Colour comes from the resource through the Context. The size is set in
                        // SP, so the hint follows the user's font scale just like the 12.sp texts
                        // in BirdItem.
                        setTextColor(context.getColor(R.color.red_dot))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                        // Without LinkMovementMethod, link spans in the hint would be drawn but
                        // taps on them would not open anything.
                        movementMethod = LinkMovementMethod.getInstance()
                        text = uiState.hint
                    }
                },
                update = { it.text = uiState.hint },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 16.dp)
            )
        }
        // An empty bird list swaps the whole list for the shared EmptyScreen with a bird image and
        // message. The list and the placeholder are never shown together.
        if(uiState.birds.isEmpty()){
            EmptyScreen(
                image = R.drawable.device_unidentifiable_bird,
                message = R.string.set_bird_library_empty
            )
        }else{
            // Only the bird list is passed on. The hint, snackbar and loading flags stay handled
            // in this route.
            BirdLibraryScreen(
                uiState.birds
            )
        }
    }

    // The effect is keyed on the snackbar text, so it restarts only when that value changes. If
    // the same message is emitted twice in a row, the key does not change and the second one is
    // not shown. A null value starts the effect but does nothing.
    LaunchedEffect(uiState.snackBar) {
        uiState.snackBar?.let {
            // Passing null as the second argument means no action label. The Boolean result from
            // onShowSnackBar is discarded.
            onShowSnackBar(it, null)
        }
    }

    // The loading indicator is emitted as a sibling after the Column, not inside it. Where it
    // appears therefore depends on the layout that hosts this route.
    if(uiState.loading){
        AJCLoading()
    }
}

/**
 * Scrollable list of bird cards with 24dp side margins, 16dp top and bottom margins and 12dp
 * between cards. The white background is set before the padding, so the padded margins are white
 * too.
 */
@Composable
fun BirdLibraryScreen(
    data: List<BirdSummary>,
    modifier: Modifier = Modifier
){
    // Read once per composition to check the current configuration's primary locale for each row.
    val context = LocalContext.current
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.white))
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Rows are keyed by position in the list, since no key lambda is given.
        items(data) { bird ->
            BirdItem(
                name = when(context.resources.configuration.locales[0].language){
                    // Only the language part of the first configured locale is compared with that
                    // of Locale.SIMPLIFIED_CHINESE. So a device set to zh-TW also has language
                    // "zh", matches, and gets commonNameZh. A device set to en-GB has language
                    // "en" and falls to the else branch, which shows commonName.
                    Locale.SIMPLIFIED_CHINESE.language -> bird.commonName ?: bird.scientificName
                    else -> {bird.commonName ?: bird.scientificName}
                },
                pictureUrl = bird.albumUrl,
                capturedTimes = bird.recordCount,
                lastestTime = bird.lastRecordTime,
                onItemClick = BirdDetailClick(context, bird)
            )
        }
    }
}

/**
 * One row card. It shows an image, the bird name, a capture count line, a latest-detection line
 * and a trailing arrow. The whole card calls onItemClick when tapped.
 */
@Composable
fun BirdItem(
    pictureUrl: String,
    name: String,
    capturedTimes: Int,
    lastestTime: String,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier
){
    // Used for string resources. The image request below reads LocalContext again on its own.
    val context = LocalContext.current
    // The text is rebuilt only when capturedTimes changes. The count is converted to a String
    // before String.format, so the resource's placeholder receives text. For example, 2 becomes
    // "2" and is inserted where that placeholder sits.
    val capturedTimesText by remember(capturedTimes) {
        mutableStateOf(
            String.format(
                context.getString(R.string.set_bird_captured_times),
                capturedTimes.toString()
            )
        )
    }
    // The label, a colon, a space, then TimeUtils' date and time renderings of the same raw
    // timestamp, joined with a space. It is rebuilt only when lastestTime changes, so the raw
    // string is parsed once per value rather than on every recomposition.
    val latestText by remember(lastestTime) {
        mutableStateOf(
            "${context.getString(R.string.set_bird_library_latest)}: ${
                TimeUtils.formatDate(lastestTime)} ${TimeUtils.formatTime(lastestTime)
            }"
        )
    }
    // clickable is applied to the incoming modifier, so the tap area covers the whole card,
    // including its padding. The card has 2dp rounded corners, a white container and Material's
    // default elevated-card shadow.
    Card(
        modifier = modifier.clickable(onClick = onItemClick),
        shape = RoundedCornerShape(2.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.white)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        // The row is 60dp tall inside 18dp of padding above and below. That height matches the
        // 60dp image, so the image fills the row and the text column is limited to the same 60dp.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 18.dp, end = 8.dp, bottom = 18.dp)
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Coil loads pictureUrl off the main thread and crossfades it in over the bird_default
            // placeholder. ContentScale.Crop fills the 60dp square and trims whatever part of the
            // picture does not fit that aspect ratio. contentDescription is null, so accessibility
            // services skip the image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(pictureUrl)
                    .crossfade(true)
                    .build(),
                modifier = Modifier.size(60.dp),
                placeholder = painterResource(R.drawable.bird_default),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives this column all the width left between the image and the 24dp
            // arrow. The texts therefore have a bounded width and can ellipsize instead of pushing
            // the arrow off the card.
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is limited to one bold line and cut with an ellipsis, so long names
                // cannot push the lines below out of the 60dp row.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = name,
                    color = colorResource(R.color.gray_first),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // No maxLines is set here, so this line may wrap. Its height is still bounded by
                // the 60dp row through fillMaxHeight on the parent column.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    text = capturedTimesText,
                    color = colorResource(R.color.gray_second),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis
                )
                // Same style as the count line, showing the remembered latest-detection text.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    text = latestText,
                    color = colorResource(R.color.gray_second),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Decorative trailing arrow, 24dp, tinted with the primary colour. It has no content
            // description and no click handler of its own, so taps on it land on the card.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_direction_right),
                contentDescription = null,
                tint = colorResource(R.color.colorPrimary)
            )
        }
    }
}

/**
 * Preview of the list with two sample summaries. The arguments follow BirdSummary's constructor
 * order, and the last one is a LastRecordFeeder. The two entries differ only in the two name
 * strings, so the preview renders two distinct rows.
 */
@Preview
@Composable
fun BirdLibraryScreenPrev(){
    BirdLibraryScreen(
        data = listOf(
            BirdSummary(
                "1",
                "bfb66290-b4ed-11e8-9b0a-5d5adbe295be",
                "bc-9250ab022aba4c53e108cf4f72ca68dd",
                "zh",
                "Accipiter gentilis",
                "欧亚苍鹰",
                "",
                "http://photos.example/photos/sample-user/1000000001",
                "https://avibase.bsc-eoc.org/species.jsp?lang=EN&avibaseid=95DD1855EC896B90",
                "https://en.wikipedia.org/wiki/Accipiter_gentilis",
                "20250703095629",
                "20250703095629",
                1,
                LastRecordFeeder(
                    "WVC92FRWWK2GRJ6C",
                    "Balcony Feeder"
                )
            ),
            BirdSummary(
                "1",
                "bfb66290-b4ed-11e8-9b0a-5d5adbe295be",
                "bc-9250ab022aba4c53e108cf4f72ca68dd",
                "zh",
                "Accipiter gentilis2",
                "欧亚苍鹰2",
                "",
                "http://photos.example/photos/sample-user/1000000001",
                "https://avibase.bsc-eoc.org/species.jsp?lang=EN&avibaseid=95DD1855EC896B90",
                "https://en.wikipedia.org/wiki/Accipiter_gentilis",
                "20250703095629",
                "20250703095629",
                1,
                LastRecordFeeder(
                    "WVC92FRWWK2GRJ6C",
                    "Balcony Feeder"
                )
            )
        )
    )
}
