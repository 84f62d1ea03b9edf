#!/usr/bin/env python3
"""Android steps of the Maven build (Maven has no Android plugin here).

Usage: android.py BASEDIR TARGETDIR ANDROID_ALL_JAR
 1. unpacks the AARs that Maven copied (target/aars, target/test-aars): classes into target/classes
    (test ones into target/test-classes), resources, manifests, assets and R.txt into target/aar/;
 2. rewrites the AAR resources into what Debian's aapt1 reads (target/libres/);
 3. builds a small 'android' package with the platform ids that framework-res.apk (API 29) lacks;
 4. merges the manifests, runs aapt (resource apk for Robolectric, R for the app's R packages) and
    writes each library's R with the app's ids;
 5. writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

BASE, TARGET, ANDROID_ALL = sys.argv[1:4]
APP_PACKAGE = 'net.jalvinex.tscloud'
# R packages the code imports besides the manifest's own
EXTRA_PACKAGES = ['net.jalvinex.wansviewplus']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AAR_DIR = os.path.join(TARGET, 'aar')
LIBRES_DIR = os.path.join(TARGET, 'libres')
GEN = os.path.join(TARGET, 'generated-sources', 'r')


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def stamp_of(paths):
    h = hashlib.sha1()
    for p in sorted(paths):
        h.update(('%s %d %d\n' % (p, os.path.getsize(p), os.path.getmtime(p))).encode())
    return h.hexdigest()


def unpack(aars, classes_dir, into):
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(into, name)
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.endswith('/') or n.startswith('jni/') or n in ('lint.jar', 'annotations.zip'):
                    continue
                if n.endswith('.jar'):
                    with z.open(n) as src, zipfile.ZipFile(src) as jar:
                        for e in jar.namelist():
                            if e.endswith('/') or e.startswith('META-INF/versions/') or e == 'module-info.class':
                                continue
                            if e.startswith('META-INF/') and not e.endswith('.kotlin_module') and '/services/' not in e:
                                continue
                            jar.extract(e, classes_dir)
                else:
                    z.extract(n, dest)


# ---- 1. AARs -------------------------------------------------------------------------------------
aars = glob.glob(os.path.join(TARGET, 'aars', '*.aar'))
test_aars = glob.glob(os.path.join(TARGET, 'test-aars', '*.aar'))
stamp = stamp_of(aars + test_aars + [os.path.abspath(__file__)])
stamp_file = os.path.join(TARGET, 'aar.stamp')
fresh = not (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
             and os.path.isdir(os.path.join(TARGET, 'classes')))
if fresh:
    unpack(aars, os.path.join(TARGET, 'classes'), AAR_DIR)
    unpack(test_aars, os.path.join(TARGET, 'test-classes'), os.path.join(TARGET, 'test-aar'))
    shutil.rmtree(LIBRES_DIR, ignore_errors=True)
    with open(stamp_file, 'w') as o:
        o.write(stamp)

libs = []  # (name, package, dir)
for d in sorted(glob.glob(os.path.join(AAR_DIR, '*'))):
    m = os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(m):
        pkg = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read()).group(1)
        libs.append((os.path.basename(d), pkg, d))

# ---- 2. library resources rewritten for aapt1 -----------------------------------------------------
LIBRES = os.path.join(TARGET, 'libres')
AAPT_ATTR = re.compile(r'<aapt:attr name="([^"]+)">\s*(<.*?)\s*</aapt:attr>', re.S)


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
        macros[m.group(1)] = m.group(2).strip()
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    for m in re.finditer(r'<dimen name="([^"]+)">-?[\d.]+%</dimen>', text):
        macros['fraction:' + m.group(1)] = '@fraction/' + m.group(1)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)

    # inside declare-styleable: android: attrs carry no format; each attr once
    def styleable(m):
        seen, out = set(), []
        for line in re.split(r'(?=<attr )', m.group(2)):
            n = re.match(r'<attr\b[^>]*?\bname="([^"]+)"', line)
            if n:
                if n.group(1) in seen:
                    continue
                seen.add(n.group(1))
                if n.group(1).startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line, count=1)
            out.append(line)
        return m.group(1) + ''.join(out) + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)


def prepare_libres():
    shutil.rmtree(LIBRES, ignore_errors=True)
    macros, files = {}, []
    for name, pkg, d in libs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res):
            continue
        out = os.path.join(LIBRES, name)
        for f in glob.glob(os.path.join(res, '*', '*')):
            folder = os.path.basename(os.path.dirname(f))
            # aapt1 knows no v31+ qualifiers' needs; keep them (ids come from the extra package)
            dest = os.path.join(out, folder, os.path.basename(f))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if f.endswith('.xml'):
                text = open(f, encoding='utf-8').read()
                if folder.startswith('values'):
                    text = fix_values(text, macros)
                files.append([dest, text, folder])
            else:
                shutil.copy(f, dest)
    extra = 0
    for entry in files:
        dest, text, folder = entry
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'@dimen/([\w.]+)', lambda m: macros.get('fraction:' + m.group(1), m.group(0)), text)
        # inline <aapt:attr> into files of their own
        while '<aapt:attr' in text:
            m = AAPT_ATTR.search(text)
            if not m:
                break
            extra += 1
            iname = '%s__inline_%d' % (os.path.basename(dest)[:-4], extra)
            inner = m.group(2)
            if 'xmlns:android' not in inner.split('>', 1)[0]:
                inner = re.sub(r'^<([\w.:-]+)', r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', inner)
            idir = os.path.join(os.path.dirname(os.path.dirname(dest)), 'drawable')
            os.makedirs(idir, exist_ok=True)
            with open(os.path.join(idir, iname + '.xml'), 'w', encoding='utf-8') as o:
                o.write('<?xml version="1.0" encoding="utf-8"?>\n' + inner)
            attr = m.group(1)
            start = text.rfind('<', 0, m.start())
            # attach as an attribute of the enclosing element
            tag_end = text.rfind('>', 0, m.start())
            text = text[:tag_end] + ' %s="@drawable/%s"' % (attr, iname) + text[tag_end:m.start()] + text[m.end():]
        entry[1] = text
    ids = set()
    for dest, text, folder in files:
        ids.update(re.findall(r'"@\+?id/([\w.]+)"', text))
        with open(dest, 'w', encoding='utf-8') as o:
            o.write(text)
    os.makedirs(os.path.join(LIBRES, '_ids', 'values'))
    with open(os.path.join(LIBRES, '_ids', 'values', 'ids.xml'), 'w') as o:
        o.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
    return [os.path.join(LIBRES, '_ids')] + [os.path.join(LIBRES, name) for name, pkg, d in libs if os.path.isdir(os.path.join(LIBRES, name))]


# ---- 3. platform ids that framework-res (API 29) lacks --------------------------------------------
def extra_android():
    apk = os.path.join(TARGET, 'android-extra.apk')
    if os.path.exists(apk) and os.path.getmtime(apk) > os.path.getmtime(os.path.abspath(__file__)):
        return apk
    have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\S+):', run('aapt', 'dump', 'resources', FRAMEWORK)))
    work = os.path.join(TARGET, 'android-extra')
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(os.path.join(work, 'res', 'values'))
    publics, defs = [], []
    for t in ('attr', 'color', 'dimen', 'style', 'drawable', 'string', 'id', 'integer', 'bool', 'layout', 'anim', 'interpolator'):
        out = run('javap', '-constants', '-cp', ANDROID_ALL, 'android.R$' + t)
        for name, val in re.findall(r'public static final int (\w+) = (-?\d+);', out):
            v = int(val) & 0xffffffff
            if (v >> 16) & 0xff == 0xb7 or (v >> 24) != 1 or '%s/%s' % (t, name) in have:
                continue
            publics.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, v))
            defs.append({
                'attr': '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
                'color': '<color name="%s">#000000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
                'style': '<style name="%s"/>', 'string': '<string name="%s"></string>',
                'integer': '<integer name="%s">0</integer>', 'bool': '<bool name="%s">false</bool>',
            }.get(t, '<item type="' + t + '" name="%s">@null</item>') % name)
    with open(os.path.join(work, 'res', 'values', 'public.xml'), 'w') as o:
        o.write('<resources>\n' + '\n'.join(defs + publics) + '\n</resources>\n')
    with open(os.path.join(work, 'AndroidManifest.xml'), 'w') as o:
        o.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run('aapt', 'package', '-f', '-x', '-M', os.path.join(work, 'AndroidManifest.xml'),
        '-S', os.path.join(work, 'res'), '-F', apk)
    return apk


# ---- 4. manifest, aapt, R -------------------------------------------------------------------------
COMPONENT = re.compile(r'<(activity-alias|activity|service|receiver|provider)(?=[\s/>])([^>]*?)(?:/>|>(.*?)</\1>)', re.S)


def merge_components(text):
    """Each component once, as Android's manifest merger does: the first declaration's attributes plus
    those only later ones carry, and the children (meta-data by name) of every declaration."""
    first, parts, pos = {}, [], 0
    for m in COMPONENT.finditer(text):
        name = re.search(r'android:name="([^"]*)"', m.group(2)).group(1)
        parts.append(text[pos:m.start()])
        pos = m.end()
        if name not in first:
            first[name] = [m.group(1), m.group(2), m.group(3) or '']
            parts.append(first[name])
            continue
        c = first[name]
        for attr, key in re.findall(r'(\s+([\w:]+)="[^"]*")', m.group(2)):
            if not re.search(r'\s%s=' % re.escape(key), c[1]):
                c[1] += attr
        for x in re.finditer(r'<meta-data\b.*?/>|<([\w-]+)\b.*?</\1>', m.group(3) or '', re.S):
            key = re.search(r'android:name="[^"]*"', x.group(0)) if x.group(0).startswith('<meta-data') else None
            if (key.group(0) if key else x.group(0)) not in c[2]:
                c[2] = c[2].rstrip() + '\n            ' + x.group(0) + '\n        '
    parts.append(text[pos:])
    return ''.join(p if isinstance(p, str) else
                   '<%s%s%s' % (p[0], p[1], '>%s</%s>' % (p[2], p[0]) if p[2].strip() else '/>') for p in parts)


def merged_manifest():
    app = open(os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8').read()
    perms, children = [], []
    for name, pkg, d in libs:
        text = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        text = text.replace('${applicationId}', APP_PACKAGE)
        text = re.sub(r'android:name="\.', 'android:name="%s.' % pkg, text)
        text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
        for p in re.findall(r'<uses-permission\b[^>]*?/>', text, re.S):
            if p not in app and p not in perms:
                perms.append(p)
        m = re.search(r'<application[^>]*?(?:/>|>(.*?)</application>)', text, re.S)
        if m and m.group(1):
            children.append(m.group(1))
    body = ''.join(children)
    body = re.sub(r'\s(tools:\w+)="[^"]*"', '', body)
    app = app.replace('</application>', body + '\n    </application>', 1)
    app = re.sub(r'(<application\b)', '\n'.join(perms) + r'\n    \1', app, count=1)
    app = merge_components(app)
    out = os.path.join(TARGET, 'AndroidManifest.xml')
    with open(out, 'w', encoding='utf-8') as o:
        o.write(app)
    return out


def write_lib_r(symbols):
    by_type = {}
    for line in symbols:
        parts = line.split(' ', 3)
        by_type.setdefault(parts[1], {})[parts[2]] = line
    done = set([APP_PACKAGE] + EXTRA_PACKAGES)
    for name, pkg, d in libs:
        rtxt = os.path.join(d, 'R.txt')
        if pkg in done or not os.path.exists(rtxt) or not os.path.getsize(rtxt):
            continue
        done.add(pkg)
        types = {}
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) < 3:
                continue
            app_line = by_type.get(parts[1], {}).get(parts[2])
            if app_line:
                kind, t, n, v = app_line.rstrip('\n').split(' ', 3)
                decl = ('public static int[] %s = %s;' if kind == 'int[]' else 'public static int %s = %s;') % (n, v)
                types.setdefault(t, []).append(decl)
        src = ['package %s;' % pkg, 'public final class R {']
        for t, decls in sorted(types.items()):
            src.append('public static final class %s {' % t)
            src.extend(decls)
            src.append('}')
        src.append('}')
        path = os.path.join(GEN, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as o:
            o.write('\n'.join(src) + '\n')


def assets():
    out = os.path.join(TARGET, 'assets')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for src in [os.path.join(d, 'assets') for _, _, d in libs] + [os.path.join(BASE, 'src', 'main', 'assets')]:
        if os.path.isdir(src):
            shutil.copytree(src, out, dirs_exist_ok=True)
    return out


lib_res = [os.path.join(LIBRES, n) for n in ['_ids'] + [n for n, p, d in libs]
           if os.path.isdir(os.path.join(LIBRES, n))] if os.path.isdir(LIBRES) else prepare_libres()
manifest = merged_manifest()
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(GEN)
symbols_dir = os.path.join(TARGET, 'r-symbols')
os.makedirs(symbols_dir, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
       '-I', extra_android(), '-I', FRAMEWORK, '-J', GEN, '--output-text-symbols', symbols_dir,
       '-F', os.path.join(TARGET, 'resources.ap_'), '-A', assets(),
       '--extra-packages', ':'.join(EXTRA_PACKAGES)]
res = os.path.join(BASE, 'src', 'main', 'res')
for r in ([res] if os.path.isdir(res) else []) + lib_res:
    cmd += ['-S', r]
run(*cmd)
write_lib_r(open(os.path.join(symbols_dir, 'R.txt'), encoding='utf-8').read().splitlines())

# ---- 5. Robolectric ------------------------------------------------------------------------------
cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as o:
    o.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        manifest, os.path.join(TARGET, 'resources.ap_'), APP_PACKAGE))
