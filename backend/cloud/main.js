// Cloud Code for the app's backend.
const http = require('http');

// ActivityMain.incrementViewCount and ActivityGameFeeds call these with {Games: id} / {GameFeeds: id}.
async function countView(className, objectId) {
  const object = await new Parse.Query(className).get(objectId, { useMasterKey: true });
  object.increment('viewCount');
  await object.save(null, { useMasterKey: true });
  return object.get('viewCount');
}

Parse.Cloud.define('GamesViewCount', (request) => countView('Games', request.params.Games));
Parse.Cloud.define('GameFeedsViewCount', (request) => countView('GameFeeds', request.params.GameFeeds));

// A saved score goes to the live-score server (stubs/scores-server.js), which broadcasts onUpdateScore.
const scoreKeys = ['acesScore', 'opponentScore', 'quarter'];
Parse.Cloud.afterSave('Games', (request) => {
  const game = request.object;
  const before = request.original;
  if (before && scoreKeys.every((key) => game.get(key) === before.get(key))) return;
  const body = JSON.stringify({
    objectId: game.id,
    acesScore: game.get('acesScore') || 0,
    opponentScore: game.get('opponentScore') || 0,
    quarter: game.get('quarter') || 0,
  });
  const post = http.request({ host: '127.0.0.1', port: process.env.SCORES_PORT || 1619, path: '/score', method: 'POST',
    headers: { 'Content-Type': 'application/json' } });
  post.on('error', (error) => console.error('scores server: ' + error.message));
  post.end(body);
});
