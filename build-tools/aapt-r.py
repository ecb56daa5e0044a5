#!/usr/bin/env python3
"""Makes R with Debian's aapt: the app's res/ (src/main/res) over every unpacked AAR's res/, linked against
framework-res.apk. Writes the app's R.java, one R.java for each library package (the library's R.txt names, the
app's values), resources.ap_ and Robolectric's test_config.properties.
aapt 10 has no navigation type: graphs are staged as xml/ and R.navigation gets the same values back.
Usage: aapt-r.py <src/main> <unpacked AARs> <target>"""
import os, re, shutil, subprocess, sys

APP_PACKAGE = 'com.pelnotra.mp3playerfree.audioplayerapp'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
main_dir, aars_dir, target = (os.path.abspath(a) for a in sys.argv[1:4])
work = os.path.join(target, 'aapt')
gen = os.path.join(target, 'generated-sources', 'r')
manifest = os.path.join(main_dir, 'AndroidManifest.xml')


ENUM_ATTR = re.compile(r'\s*<attr (?:format="[^"]*" )?name="([^"]+)">\s*<(?:enum|flag)\b.*?</attr>', re.S)
enum_attrs = set()  # enum and flag attrs an earlier library defined: aapt 10 refuses a second definition


def copy_rewritten(src_res, dest_res, is_app):
    """Copies a res/ folder, with the meaning-preserving rewrites aapt 10 needs."""
    for dirpath, _, files in os.walk(src_res):
        rel = os.path.relpath(dirpath, src_res)
        kind = rel.split(os.sep)[0]
        out_dir = os.path.join(dest_res, rel.replace('navigation', 'xml', 1) if kind.startswith('navigation') else rel)
        os.makedirs(out_dir, exist_ok=True)
        for name in files:
            src = os.path.join(dirpath, name)
            dest = os.path.join(out_dir, name)
            if not name.endswith('.xml'):
                shutil.copyfile(src, dest)
                continue
            text = open(src, encoding='utf-8').read()
            text = text.replace('@navigation/', '@xml/')
            if kind.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
                if not is_app:
                    text = ENUM_ATTR.sub(lambda m: '' if m.group(1) in enum_attrs else enum_attrs.add(m.group(1)) or m.group(0), text)
            elif not is_app:
                text = text.replace('"@id/', '"@+id/')
            open(dest, 'w', encoding='utf-8').write(text)


def read_symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def main():
    aars = sorted(d for d in os.listdir(aars_dir) if os.path.isdir(os.path.join(aars_dir, d, 'res')))
    libs_res = os.path.join(work, 'libs')
    stamp = os.path.join(work, 'libs.stamp')
    if not os.path.exists(stamp) or open(stamp).read() != '\n'.join(aars):
        shutil.rmtree(libs_res, ignore_errors=True)
        for aar in aars:
            copy_rewritten(os.path.join(aars_dir, aar, 'res'), os.path.join(libs_res, aar), False)
        open(stamp, 'w').write('\n'.join(aars))
    app_res = os.path.join(work, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    os.makedirs(app_res)
    if os.path.isdir(os.path.join(main_dir, 'res')):
        copy_rewritten(os.path.join(main_dir, 'res'), app_res, True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-S', app_res] + [a for aar in aars for a in ('-S', os.path.join(libs_res, aar))] + [
           '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', work, '-F', apk]
    if os.path.isdir(os.path.join(main_dir, 'assets')):
        cmd += ['-A', os.path.join(main_dir, 'assets')]
    subprocess.run(cmd, check=True)
    symbols = read_symbols(os.path.join(work, 'R.txt'))

    # R.navigation: the graphs that were staged as xml/.
    nav_dir = os.path.join(main_dir, 'res', 'navigation')
    graphs = sorted(n[:-4] for n in os.listdir(nav_dir)) if os.path.isdir(nav_dir) else []
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    text = open(app_r).read().rstrip()
    assert text.endswith('}')
    fields = ''.join(f'        public static final int {g}={symbols[("xml", g)][1]};\n' for g in graphs)
    text = text[:-1] + f'    public static final class navigation {{\n{fields}    }}\n}}\n'
    open(app_r, 'w').write(text)

    # Each library package's R: its own names with the app's values.
    packages = {}
    for aar in sorted(os.listdir(aars_dir)):
        r_txt = os.path.join(aars_dir, aar, 'R.txt')
        man = os.path.join(aars_dir, aar, 'AndroidManifest.xml')
        if not (os.path.isfile(r_txt) and os.path.isfile(man)):
            continue
        package = re.search(r'package="([^"]+)"', open(man).read()).group(1)
        if package == APP_PACKAGE:
            continue
        entries = packages.setdefault(package, {})
        for key in read_symbols(r_txt):
            if key in symbols:
                entries[key] = symbols[key]
    for package, entries in packages.items():
        if not entries:
            continue
        by_type = {}
        for (kind, name), (jtype, value) in sorted(entries.items()):
            by_type.setdefault(kind, []).append((jtype, name, value))
        out = [f'package {package};\n\npublic final class R {{\n']
        for kind, items in by_type.items():
            out.append(f'    public static final class {kind} {{\n')
            for jtype, name, value in items:
                out.append(f'        public static {jtype} {name} = {value};\n' if jtype == 'int[]' else
                           f'        public static int {name} = {value};\n')
            out.append('    }\n')
        out.append('}\n')
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write(''.join(out))

    config = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={APP_PACKAGE}\n')
    print(f'aapt-r: R for {APP_PACKAGE} and {len(packages)} library packages')


main()
