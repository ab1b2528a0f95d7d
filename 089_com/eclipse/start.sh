#!/bin/bash
# Starts the warranty analysis client (089) as an Eclipse application: Equinox from the build's
# target/lib, the Eclipse platform's bundles found there, and the client's plug-in (this folder's
# plugin.xml and log4j.properties, with the build's classes and libraries on its class path).
# Run after `mvn -B -q process-classes`, from the repository root: bash 089_com/eclipse/start.sh [eclipse arguments]
# Java options (e.g. -Dwip.logon.address=URL of the service registry) go in JAVA_OPTS.
set -euo pipefail
cd "$(dirname "$0")/../.."
root="$PWD"
# another client's plug-in folder, bundle, activator and application may be given (007_ralnoro/eclipse/start.sh does)
plugin_dir="${ECLIPSE_PLUGIN_DIR:-089_com/eclipse}"
bundle="${ECLIPSE_BUNDLE:-sas.analytics.mfg.warranty.app}"
activator="${ECLIPSE_ACTIVATOR:-com.ralnoro.analytics.mfg.warranty.app.SWAPlugin}"
out="$root/target/eclipse-$(basename "$(dirname "$plugin_dir")" | cut -c1-3)"
rm -rf "$out"
mkdir -p "$out/plugin/META-INF" "$out/batik/META-INF" "$out/configuration"
cp "$plugin_dir"/plugin.xml "$out/plugin/"
if [ -f "$plugin_dir/log4j.properties" ]; then cp "$plugin_dir/log4j.properties" "$out/plugin/"; fi
# the plug-in's images (blank placeholders) are the part's icons/ resources
icons="$(dirname "$plugin_dir")/src/main/resources/icons"
if [ -d "$icons" ]; then cp -r "$icons" "$out/plugin/"; fi
python3 - "$root" "$out" "$bundle" "$activator" <<'PY'
import glob, os, sys, zipfile
root, out, bundle, activator = sys.argv[1:5]
lib = sorted(glob.glob(os.path.join(root, 'target/lib/*.jar')))
name = lambda j: os.path.basename(j)
platform = ('org.eclipse.', 'org.osgi.', 'org.apache.felix.scr', 'jna-', 'jakarta.annotation-api', 'jakarta.inject-api', 'commons-jxpath', 'icu4j')
css = ('batik-', 'xmlgraphics-commons', 'xml-apis-ext')
system = ('javax.servlet-api', 'javax.servlet.jsp-api', 'commons-beanutils', 'jdom-')

def manifest(path, headers):
    lines = []
    for key, value in headers:
        line, first = key + ': ' + value, True
        while line:
            chunk = line[:70] if first else line[:69]
            lines.append(chunk if first else ' ' + chunk)
            line, first = line[len(chunk):], False
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n\n')

def is_bundle(j):
    try:
        return b'Bundle-SymbolicName' in zipfile.ZipFile(j).read('META-INF/MANIFEST.MF')
    except KeyError:
        return False

bundles = [j for j in lib if name(j).startswith(platform) and is_bundle(j) and not name(j).startswith('org.eclipse.osgi-')]
app = [j for j in lib if j not in bundles and not name(j).startswith(css + ('org.eclipse.osgi-',))]
# The workbench's CSS engine needs Batik as the bundle org.apache.batik.css: its jars wrapped in one.
cssjars = [j for j in lib if name(j).startswith(css + ('commons-io', 'commons-logging'))]
packages = sorted({n.rsplit('/', 1)[0].replace('/', '.') for j in cssjars for n in zipfile.ZipFile(j).namelist()
                   if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
manifest(os.path.join(out, 'batik/META-INF/MANIFEST.MF'), [
    ('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'), ('Bundle-SymbolicName', 'org.apache.batik.css'),
    ('Bundle-Version', '1.17.0'), ('Bundle-ClassPath', ','.join('external:' + j for j in cssjars)),
    ('Export-Package', ','.join('%s;version="%s"' % (p, '1.3.0' if p.startswith('org.w3c.css.sac') else '1.17.0') for p in packages))])
manifest(os.path.join(out, 'plugin/META-INF/MANIFEST.MF'), [
    ('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'),
    ('Bundle-SymbolicName', bundle + ';singleton:=true'), ('Bundle-Version', '4.3.0'),
    ('Bundle-Activator', activator), ('Bundle-ActivationPolicy', 'lazy'),
    ('Require-Bundle', 'org.eclipse.ui,org.eclipse.ui.forms,org.eclipse.core.runtime'),
    ('Bundle-ClassPath', ','.join(['external:' + os.path.join(root, 'target/classes/')] + ['external:' + j for j in app]))])
starts = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.event': '@2:start',
          'org.eclipse.core.runtime': '@start'}
entries = []
for j in bundles:
    sym = zipfile.ZipFile(j).read('META-INF/MANIFEST.MF').decode('utf-8', 'replace').replace('\r\n ', '').replace('\n ', '')
    sym = [l for l in sym.splitlines() if l.startswith('Bundle-SymbolicName:')][0].split(':', 1)[1].split(';')[0].strip()
    entries.append('reference:file:' + j + starts.get(sym, ''))
entries += ['reference:file:' + os.path.join(out, 'batik'), 'reference:file:' + os.path.join(out, 'plugin')]
with open(os.path.join(out, 'configuration/config.ini'), 'w') as f:
    f.write('osgi.bundles=' + ','.join(entries) + '\n')
    f.write('osgi.bundles.defaultStartLevel=4\n')
    # commons-jxpath (the workbench model's XPath) needs these packages: the system bundle exports them
    f.write('org.osgi.framework.system.packages.extra=javax.servlet,javax.servlet.http,javax.servlet.jsp,'
            'org.apache.commons.beanutils,org.jdom,org.jdom.input\n')
with open(os.path.join(out, 'classpath'), 'w') as f:
    f.write(':'.join(glob.glob(os.path.join(root, 'target/lib/org.eclipse.osgi-*.jar')) + [j for j in lib if name(j).startswith(system)]))
PY
exec java ${JAVA_OPTS:-} -cp "$(cat "$out/classpath")" org.eclipse.core.runtime.adaptor.EclipseStarter \
  -configuration "file:$out/configuration" -data "$out/workspace" -clean -consoleLog \
  -application "$bundle.application" "$@"
